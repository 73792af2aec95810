// Stand-in for Minecraft's MutableText (net.minecraft.text.MutableText), enough for this mod to run.
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class class_5250 implements class_2561 {
    private final String content;
    private final List<class_2561> siblings = new ArrayList<>();
    private final List<class_124> formatting = new ArrayList<>();

    class_5250(String content) { this.content = content; }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    /**
     * Just appends; unlike Minecraft, a later colour won't replace an earlier one, nor RESET clear
     * them.
     */
    public class_5250 method_27692(class_124 f) {
        formatting.add(f);
        return this;
    }

    public class_5250 method_27695(class_124... f) {
        formatting.addAll(Arrays.asList(f));
        return this;
    }

    @Override public String method_10851() {
        StringBuilder sb = new StringBuilder(content);
        for (class_2561 s : siblings) sb.append(s.method_10851());
        return sb.toString();
    }

    @Override public List<class_124> formatting() { return formatting; }

    @Override public String toString() { return method_10851(); }
}

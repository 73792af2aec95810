// Stand-in for Minecraft's Text (net.minecraft.text.Text), enough for this mod to run.
package net.minecraft;

import java.util.List;

public interface class_2561 extends class_5348 {
    static class_5250 method_43470(String text) { return new class_5250(text); }

    /**
     * Built exactly as literal text from the key; Minecraft makes translatable content resolved
     * through the loaded language.
     */
    static class_5250 method_43471(String key) { return new class_5250(key); }

    List<class_124> formatting();

    default String getString() { return method_10851(); }
}

// Stand-in for Minecraft's Advancement (net.minecraft.advancement.Advancement), enough for this mod to run.
package net.minecraft;

import java.util.Set;

public class class_161 {
    private final class_2960 id;
    public final Set<String> criteria;

    public class_161(class_2960 id, Set<String> criteria) {
        this.id = id;
        this.criteria = criteria;
    }

    public class_2960 method_688() { return id; }
}

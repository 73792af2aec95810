// Stand-in for Minecraft's PlayerAdvancementTracker (net.minecraft.advancement.PlayerAdvancementTracker), enough for this mod to run.
package net.minecraft;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class class_2985 {
    public class_3222 field_13391;
    public final Map<class_161, Set<String>> granted = new HashMap<>();

    public class_2985(class_3222 owner) { field_13391 = owner; }

    /**
     * This only records the criterion. The game's tracker also gives the advancement's rewards and
     * announces it once it is complete.
     */
    public boolean method_12878(class_161 advancement, String criterion) {
        return advancement.criteria.contains(criterion) && granted.computeIfAbsent(advancement, a -> new HashSet<>()).add(criterion);
    }
}

// Stand-in for Minecraft's LootPool (net.minecraft.loot.LootPool), enough for this mod to run.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_55 {
    public final class_5658 rolls;
    public final List<class_79> entries;
    public final List<class_5341> conditions;

    private class_55(class_5658 rolls, List<class_79> entries, List<class_5341> conditions) {
        this.rolls = rolls;
        this.entries = entries;
        this.conditions = conditions;
    }

    public void roll(class_5819 random, List<class_1799> loot) {
        if (!conditions.stream().allMatch(c -> c.test(random))) return;
        // Each entry has an equal chance here. The game weights entries by weight and quality, and
        // adds bonus rolls from luck.
        for (int i = 0; i < rolls.value(); i++) loot.add(entries.get(random.nextInt(entries.size())).generate());
    }

    public static class_56 method_347() {
        return new class_56();
    }

    public static class class_56 {
        private class_5658 rolls = class_44.method_32448(1);
        private final List<class_79> entries = new ArrayList<>();
        private final List<class_5341> conditions = new ArrayList<>();

        public class_55 method_355() {
            return new class_55(rolls, List.copyOf(entries), List.copyOf(conditions));
        }

        public class_56 method_352(class_5658 rolls) {
            this.rolls = rolls;
            return this;
        }

        public class_56 method_351(class_79.class_80 entry) {
            entries.add(entry.method_419());
            return this;
        }

        public class_56 conditionally(class_5341 condition) {
            conditions.add(condition);
            return this;
        }
    }
}

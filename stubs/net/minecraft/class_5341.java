// Stand-in for Minecraft's LootCondition (net.minecraft.loot.condition.LootCondition), enough for this mod to run.
package net.minecraft;

public interface class_5341 extends java.util.function.Predicate<class_5819> {
    interface class_210 {
        class_5341 build();
    }
}

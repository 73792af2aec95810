// Stand-in for Minecraft's LootPoolEntry (net.minecraft.loot.entry.LootPoolEntry), enough for this mod to run.
package net.minecraft;

public abstract class class_79 {
    public abstract class_1799 generate();

    public interface class_80 {
        class_79 method_419();
    }
}

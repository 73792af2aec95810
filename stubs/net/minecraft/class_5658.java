// Stand-in for Minecraft's LootNumberProvider (net.minecraft.loot.provider.number.LootNumberProvider), enough for this mod to run.
package net.minecraft;

public interface class_5658 {
    float value();
}

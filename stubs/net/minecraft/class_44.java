// Stand-in for Minecraft's ConstantLootNumberProvider (net.minecraft.loot.provider.number), enough for this mod to run.
package net.minecraft;

public record class_44(float value) implements class_5658 {
    public static class_44 method_32448(float value) {
        return new class_44(value);
    }
}

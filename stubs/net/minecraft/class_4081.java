// Stand-in for Minecraft's StatusEffectCategory (net.minecraft.entity.effect.StatusEffectCategory), enough for this mod to run.
package net.minecraft;

public enum class_4081 {
    field_18271, field_18272
}

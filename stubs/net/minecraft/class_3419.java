// Stand-in for Minecraft's SoundCategory (net.minecraft.sound.SoundCategory), enough for this mod to run.
package net.minecraft;

public enum class_3419 {
    field_15245, field_15248
}

// Stand-in for Minecraft's UseAction (net.minecraft.util.UseAction), enough for this mod to run.
package net.minecraft;

public enum class_1839 {
    field_8952, field_8946
}

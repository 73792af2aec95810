// Stand-in for Minecraft's ActionResult (net.minecraft.util.ActionResult), enough for this mod to run.
package net.minecraft;

public enum class_1269 {
    field_5812, field_5811, field_5814
}

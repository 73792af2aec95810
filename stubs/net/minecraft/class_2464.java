// Stand-in for Minecraft's BlockRenderType (net.minecraft.block.BlockRenderType), enough for this mod to run.
package net.minecraft;

public enum class_2464 {
    field_11455, field_11458
}

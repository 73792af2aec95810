// Stand-in for Minecraft's Perspective (net.minecraft.client.option.Perspective), enough for this mod to run.
package net.minecraft;

public enum class_5498 {
    field_26664, field_26665, field_26666
}

// Stand-in for Minecraft's TooltipContext (net.minecraft.client.item.TooltipContext), enough for this mod to run.
package net.minecraft;

public interface class_1836 {
}

// Stand-in for Minecraft's ShapeContext (net.minecraft.block.ShapeContext), enough for this mod to run.
package net.minecraft;

public interface class_3726 {
}

// Stand-in for Minecraft's Structure (net.minecraft.world.gen.structure.Structure), enough for this mod to run.
package net.minecraft;

public class class_3195 {
}

// Stand-in for Minecraft's Nameable (net.minecraft.util.Nameable), enough for this mod to run.
package net.minecraft;

public interface class_1275 {
    class_2561 method_5477();
}

// Stand-in for Minecraft's HeightLimitView (net.minecraft.world.HeightLimitView), enough for this mod to run.
package net.minecraft;

public interface class_5539 {
    int method_31607();

    int method_31600();
}

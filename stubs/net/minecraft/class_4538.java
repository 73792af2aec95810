// Stand-in for Minecraft's WorldView (net.minecraft.world.WorldView), enough for this mod to run.
package net.minecraft;

public interface class_4538 extends class_1922 {
    class_5455 method_30349();

    boolean method_8608();
}

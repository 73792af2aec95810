// Stand-in for Minecraft's GameRenderer (net.minecraft.client.render.GameRenderer), enough for this mod to run.
package net.minecraft;

public class class_757 {
    private static final class_5944 POSITION_COLOR = new class_5944("position_color");

    public static class_5944 method_34540() { return POSITION_COLOR; }
}

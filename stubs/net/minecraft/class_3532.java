// Stand-in for Minecraft's MathHelper (net.minecraft.util.math.MathHelper), enough for this mod to run.
package net.minecraft;

public class class_3532 {
    public static float method_15374(float v) { return (float) Math.sin(v); }

    public static float method_15362(float v) { return (float) Math.cos(v); }

    public static int method_15357(double v) { return (int) Math.floor(v); }

    public static double method_15350(double v, double min, double max) { return v < min ? min : Math.min(v, max); }

    public static double method_15349(double y, double x) { return Math.atan2(y, x); }
}

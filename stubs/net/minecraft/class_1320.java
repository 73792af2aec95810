// Stand-in for Minecraft's EntityAttribute (net.minecraft.entity.attribute.EntityAttribute), enough for this mod to run.
package net.minecraft;

public class class_1320 {
    final double fallback, min, max;

    class_1320(double fallback, double min, double max) {
        this.fallback = fallback;
        this.min = min;
        this.max = max;
    }
}

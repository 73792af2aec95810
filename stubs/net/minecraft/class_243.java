// Stand-in for Minecraft's Vec3d (net.minecraft.util.math.Vec3d), enough for this mod to run.
package net.minecraft;

public class class_243 {
    public final double field_1352, field_1351, field_1350;

    public class_243(double x, double y, double z) {
        field_1352 = x;
        field_1351 = y;
        field_1350 = z;
    }

    public static class_243 method_1030(float pitch, float yaw) {
        float rad = (float) (Math.PI / 180);
        float c = (float) Math.cos(-yaw * rad - Math.PI), s = (float) Math.sin(-yaw * rad - Math.PI);
        float h = (float) -Math.cos(-pitch * rad), v = (float) Math.sin(-pitch * rad);
        return new class_243(s * h, v, c * h);
    }

    public class_243 method_1019(class_243 o) { return new class_243(field_1352 + o.field_1352, field_1351 + o.field_1351, field_1350 + o.field_1350); }

    public class_243 method_1020(class_243 o) { return new class_243(field_1352 - o.field_1352, field_1351 - o.field_1351, field_1350 - o.field_1350); }

    public class_243 method_1021(double f) { return new class_243(field_1352 * f, field_1351 * f, field_1350 * f); }

    public double method_1026(class_243 o) { return field_1352 * o.field_1352 + field_1351 * o.field_1351 + field_1350 * o.field_1350; }

    public double method_1033() { return Math.sqrt(method_1026(this)); }

    public double method_1022(class_243 o) { return method_1020(o).method_1033(); }

    public class_243 method_1029() {
        double l = method_1033();
        return l < 1.0E-4 ? new class_243(0, 0, 0) : method_1021(1 / l);
    }

    @Override public String toString() { return "(" + field_1352 + ", " + field_1351 + ", " + field_1350 + ")"; }
}

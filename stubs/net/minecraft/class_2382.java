// Stand-in for Minecraft's Vec3i (net.minecraft.util.math.Vec3i), enough for this mod to run.
package net.minecraft;

public class class_2382 {
    private int x, y, z;

    public class_2382(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    protected void set(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int method_10263() { return x; }

    public int method_10264() { return y; }

    public int method_10260() { return z; }

    public double method_10262(class_2382 o) {
        double dx = x - o.x, dy = y - o.y, dz = z - o.z;
        return dx * dx + dy * dy + dz * dz;
    }

    @Override public boolean equals(Object o) {
        return o instanceof class_2382 v && x == v.x && y == v.y && z == v.z;
    }

    @Override public int hashCode() { return (y + z * 31) * 31 + x; }

    /**
     * Prints as [x, y, z], unlike Minecraft, which prints named x=, y= and z= fields.
     */
    @Override public String toString() { return "[" + x + ", " + y + ", " + z + "]"; }
}

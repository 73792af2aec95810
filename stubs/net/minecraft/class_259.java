// Stand-in for Minecraft's VoxelShapes (net.minecraft.util.shape.VoxelShapes), enough for this mod to run.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_259 {
    public static class_265 method_1073() { return new class_265(List.of()); }

    public static class_265 method_1077() { return method_1081(0, 0, 0, 1, 1, 1); }

    public static class_265 method_1081(double x1, double y1, double z1, double x2, double y2, double z2) {
        return new class_265(List.of(new class_238(x1, y1, z1, x2, y2, z2)));
    }

    /**
     * Just concatenates the boxes and keeps any overlaps, where Minecraft merges the shapes into
     * one voxel set.
     */
    public static class_265 method_1084(class_265 a, class_265 b) {
        List<class_238> boxes = new ArrayList<>(a.method_1090());
        boxes.addAll(b.method_1090());
        return new class_265(boxes);
    }
}

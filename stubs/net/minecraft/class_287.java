// Stand-in for Minecraft's BufferBuilder (net.minecraft.client.render.BufferBuilder): keeps the vertices it gets ({x,y,z,r,g,b,a}).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class class_287 implements class_4588 {
    public final List<float[]> vertices = new ArrayList<>();
    public class_293.class_5596 drawMode;
    public class_293 format;
    private float[] current;

    /**
     * Clears kept vertices and never throws; Minecraft's begin throws when already building.
     */
    public void method_1328(class_293.class_5596 drawMode, class_293 format) {
        this.drawMode = drawMode;
        this.format = format;
        vertices.clear();
    }

    @Override public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
        Vector3f p = matrix.transformPosition(new Vector3f(x, y, z));
        current = new float[] {p.x, p.y, p.z, 1, 1, 1, 1};
        return this;
    }

    @Override public class_4588 method_22915(float red, float green, float blue, float alpha) {
        current[3] = red;
        current[4] = green;
        current[5] = blue;
        current[6] = alpha;
        return this;
    }

    @Override public void method_1344() { vertices.add(current); }
}

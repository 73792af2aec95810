// Stand-in for Minecraft's ModelPart (net.minecraft.client.model.ModelPart): pivot, angles, boxes, named children; render emits box vertices.
package net.minecraft;

import java.util.List;
import java.util.Map;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_630 {
    private static final String FACES = "013245761045237604621573";
    public float field_3657, field_3656, field_3655;
    public float field_3654, field_3675, field_3674;
    private final List<float[]> cuboids;
    private final Map<String, class_630> children;

    public class_630(List<float[]> cuboids, Map<String, class_630> children) {
        this.cuboids = cuboids;
        this.children = children;
    }

    public class_630 getChild(String name) {
        class_630 child = children.get(name);
        if (child == null) throw new java.util.NoSuchElementException("Can't find part " + name);
        return child;
    }

    public void copyTransform(class_630 part) {
        field_3654 = part.field_3654;
        field_3675 = part.field_3675;
        field_3674 = part.field_3674;
        field_3657 = part.field_3657;
        field_3656 = part.field_3656;
        field_3655 = part.field_3655;
    }

    /**
     * Unlike the game's ModelPart, there is no visibility flag here, so every part always draws.
     */
    public void method_22699(class_4587 matrices, class_4588 vertices, int light, int overlay,
                             float red, float green, float blue, float alpha) {
        matrices.method_22903();
        matrices.method_46416(field_3657 / 16, field_3656 / 16, field_3655 / 16);
        matrices.method_22907(new Quaternionf().rotationZYX(field_3674, field_3675, field_3654));
        Matrix4f m = matrices.method_23760().method_23761();
        for (float[] b : cuboids) {
            for (int i = 0; i < FACES.length(); i++) {
                int c = FACES.charAt(i) - '0';
                float x = (b[0] - b[6] + ((c & 1) == 0 ? 0 : b[3] + 2 * b[6])) / 16;
                float y = (b[1] - b[6] + ((c & 2) == 0 ? 0 : b[4] + 2 * b[6])) / 16;
                float z = (b[2] - b[6] + ((c & 4) == 0 ? 0 : b[5] + 2 * b[6])) / 16;
                // Only position and colour are written; light, overlay, texture coordinates and
                // normals, which the game's ModelPart emits, are left out.
                vertices.method_22918(m, x, y, z).method_22915(red, green, blue, alpha).method_1344();
            }
        }
        for (class_630 child : children.values()) child.method_22699(matrices, vertices, light, overlay, red, green, blue, alpha);
        matrices.method_22909();
    }
}

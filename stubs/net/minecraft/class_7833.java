// Stand-in for Minecraft's RotationAxis (net.minecraft.util.math.RotationAxis), enough for this mod to run.
package net.minecraft;

import org.joml.Quaternionf;

@FunctionalInterface
public interface class_7833 {
    class_7833 field_40716 = rad -> new Quaternionf().rotationY(rad);
    class_7833 field_40718 = rad -> new Quaternionf().rotationZ(rad);

    Quaternionf rotation(float rad);

    default Quaternionf rotationDegrees(float deg) { return rotation(deg * (float) (Math.PI / 180)); }
}

// Stand-in for Minecraft's Camera (net.minecraft.client.render.Camera): position and angles set by the host.
package net.minecraft;

import org.joml.Quaternionf;

public class class_4184 {
    private class_243 pos = new class_243(0, 0, 0);
    private float yaw;
    private float pitch;

    public void update(class_243 pos, float yaw, float pitch) {
        this.pos = pos;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public class_243 method_19326() { return pos; }

    public float method_19330() { return yaw; }

    public float method_19329() { return pitch; }

    /**
     * Builds a new quaternion each call; Minecraft returns one shared, updated instance.
     */
    public Quaternionf method_23767() {
        return new Quaternionf().rotationYXZ((float) Math.toRadians(-yaw), (float) Math.toRadians(pitch), 0);
    }
}

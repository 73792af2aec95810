// Stand-in for Minecraft's RenderSystem (com.mojang.blaze3d.systems.RenderSystem): keeps the render state it is given.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;
import net.minecraft.class_5944;

public final class RenderSystem {
    public static boolean blend;
    public static boolean cull = true;
    public static boolean depthMask = true;
    public static class_5944 shader;
    public static final float[] shaderColor = {1, 1, 1, 1};

    public static void enableBlend() { blend = true; }

    public static void disableBlend() { blend = false; }

    /**
     * Records nothing here, unlike Minecraft, where it sets the blend function to source alpha and
     * one minus source alpha.
     */
    public static void defaultBlendFunc() {}

    public static void enableCull() { cull = true; }

    public static void disableCull() { cull = false; }

    public static void depthMask(boolean mask) { depthMask = mask; }

    public static void setShader(Supplier<class_5944> supplier) { shader = supplier.get(); }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        shaderColor[0] = red;
        shaderColor[1] = green;
        shaderColor[2] = blue;
        shaderColor[3] = alpha;
    }
}

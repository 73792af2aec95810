package com.alledor.regeneration.client.renderer;

import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_591;
import net.minecraft.class_742;

/**
 * Render layer for the regeneration animation.
 * 
 * Note: this layer is a stub and renders nothing.
 */
public class RegenAnimationLayer extends class_3887<class_742, class_591<class_742>> {

    /**
     * Passes the render context to the superclass; this layer keeps no state of its own.
     */
    public RegenAnimationLayer(class_3883<class_742, class_591<class_742>> context) {
        super(context);
    }

    /**
     * The body is empty, so attaching this layer changes nothing on screen for any player or
     * frame.
     */
    @Override
    public void method_4199(class_4587 matrices, class_4597 vertexConsumers, int light,
                       class_742 player,
                       float limbAngle, float limbDistance,
                       float tickDelta, float animationProgress,
                       float headYaw, float headPitch) {
        // Intentionally empty
    }
}

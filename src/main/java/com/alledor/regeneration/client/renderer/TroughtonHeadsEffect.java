package com.alledor.regeneration.client.renderer;

import com.alledor.regeneration.client.RegenAnimationController;

import java.util.UUID;

import net.minecraft.class_1007;
import net.minecraft.class_1921;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_591;
import net.minecraft.class_742;

/**
 * Troughton regeneration effect — HEADS:
 * four translucent copies of the player's head orbit and bob around the player.
 */
public class TroughtonHeadsEffect {

    /**
     * Heads are spaced evenly, 360 / HEAD_COUNT degrees apart (90 for four).
     */
    private static final int HEAD_COUNT = 4;
    private static final float ORBIT_RADIUS = 0.90f;
    private static final float BOB_HEIGHT = 0.15f;

    /**
     * Render Troughton heads orbiting the player's current head.
     *
     * @param matrices The PoseStack
     * @param vertexConsumers The vertex consumer provider
     * @param light The packed light level
     * @param player The player rendering
     * @param model The player's model whose head part is drawn
     * @param renderer The player entity renderer (unused here)
     * @param playerUuid The player's UUID
     */
    public static void render(class_4587 matrices, class_4597 vertexConsumers, int light,
                              class_742 player, class_591<class_742> model,
                              class_1007 renderer, UUID playerUuid) {
        String version = RegenAnimationController.getCurrentVersion(playerUuid);
        if (!"troughton".equals(version)) return;

        float t = RegenAnimationController.getAnimationTime(playerUuid);

        // Save original model angles
        float savedPitch = model.field_3398.field_3654;
        // The head part belongs to the shared player model, so its angles are saved here and
        // restored after the loop.
        float savedYaw   = model.field_3398.field_3675;
        float savedRoll  = model.field_3398.field_3674;

        for (int i = 0; i < HEAD_COUNT; i++) {
            float baseAngle = (360.0f / HEAD_COUNT) * i;

            // Orbit around the head
            float orbitAngle = (float) Math.toRadians(baseAngle + t * 35.0f);
            float ox = (float) Math.sin(orbitAngle) * ORBIT_RADIUS;
            float oz = (float) Math.cos(orbitAngle) * ORBIT_RADIUS;

            // Gentle vertical bob, phase-shifted per head
            float bob = (float) Math.sin(t * 2.5f + i) * BOB_HEIGHT;

            // Pushing and popping per head keeps the orbit translations from adding up across
            // heads.
            matrices.method_22903();

            // Move to this head's orbit position
            matrices.method_46416(ox, bob, oz);
            
            // Yaw follows the orbit angle plus 180 degrees. Pitch and roll are reset to the saved
            // values on every pass.
            model.field_3398.field_3675  = (float) Math.toRadians(baseAngle + 180.0f + t * 35.0f);
            model.field_3398.field_3654  = savedPitch;
            model.field_3398.field_3674  = savedRoll;

            float alpha = fadeAlpha(t, RegenAnimationController.getAnimationDuration(playerUuid));

            // Translucent layer using the player's skin texture, so alpha below 1 shows through.
            class_4588 buffer = vertexConsumers.getBuffer(class_1921.method_23580(player.method_3117()));
            model.field_3398.method_22699(matrices, buffer, light, class_4608.field_21444, 1.0f, 1.0f, 1.0f, alpha);

            matrices.method_22909();
        }

        // Restore original model angles
        model.field_3398.field_3654 = savedPitch;
        model.field_3398.field_3675 = savedYaw;
        model.field_3398.field_3674 = savedRoll;
    }

    /**
     * Fade alpha over time: fade in over the first 1.0 of animation time, sustain,
     * fade out over the last 1.0; capped at 0.55.
     */
    private static float fadeAlpha(float t, float duration) {
        // Example: duration 10 and t 9.5 give fadeOut 0.5, so alpha is 0.275. Past the duration,
        // alpha is 0.
        float fadeIn  = Math.min(t / 1.0f, 1.0f);
        float fadeOut = Math.min((duration - t) / 1.0f, 1.0f);
        return Math.max(0.0f, Math.min(fadeIn, fadeOut)) * 0.55f;
    }

}

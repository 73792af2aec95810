package com.alledor.regeneration.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.alledor.regeneration.RegenerationMod;
import com.alledor.regeneration.client.RegenAnimationController;

import java.io.InputStream;
import java.util.UUID;

import net.minecraft.class_1007;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1921;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_591;
import net.minecraft.class_742;
import net.minecraft.class_757;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/**
 * Watcher effect shown during the "watcher" regeneration version.
 *
 * The Watcher fades in, walks toward the player, then merges with them
 * while a glow is drawn on the player's body.
 *
 * Skin: The-Watcher-DW.png  → /textures/skins/The-Watcher-DW.png
 *
 * Phases (animationTime in seconds):
 *   0.0 – 2.0s  :  fade in at the start position
 *   2.0 – 4.0s  :  standing still, visible
 *   4.0 –14.0s  :  walk toward player (~2.5m → 0m)
 *   14.0–15.5s  :  MERGE — Watcher fades out
 *   After 15.5s :  Watcher body is gone
 *   12.0–17.0s  :  Glow on player body (independent of Watcher alpha)
 */
public class WatcherEffect {

    /**
     * An identifier for a texture registered at runtime from the jar resource below, not a path to
     * an asset file.
     */
    private static final class_2960 WATCHER_SKIN =
            new class_2960("regeneration", "watcher_skin_loaded");

    private static boolean skinRegistered = false;

    // ── Timeline (seconds, same clock as animationTime in RegenAnimationController) ──
    private static final float FADE_IN_END   =  2.0f;  // stop fading in
    private static final float WALK_START    =  4.0f;  // start walking
    private static final float MERGE_START   = 14.0f;  // Watcher starts fading out
    private static final float MERGE_END     = 15.5f;  // fully gone

    // ── Position (world-space offset from player, in blocks) ─────────────────
    private static final float START_FORWARD =  -2.5f;
    private static final float START_RIGHT   =   1.5f;
    private static final float START_Y       =   0.1f;

    private static final float END_FORWARD   =   0.0f; // at the player's position
    private static final float END_RIGHT     =   0.0f;
    private static final float END_Y         =   0.1f;

    // ── Alpha ─────────────────────────────────────────────────────────────────
    private static final float BASE_ALPHA = 0.9f;

    private static void ensureSkinRegistered() {
        if (skinRegistered) return;
        try {
            InputStream stream = WatcherEffect.class.getResourceAsStream(
                    "/assets/regeneration/textures/skins/The-Watcher-DW.png");
            if (stream == null) {
                RegenerationMod.LOGGER.warn("[WatcherEffect] The-Watcher-DW.png not found in jar.");
                // Set even though nothing was registered, so a missing file is reported once
                // instead of every frame.
                skinRegistered = true;
                return;
            }
            class_1011 image = class_1011.method_4309(stream);
            stream.close();
            class_1043 texture = new class_1043(image);
            class_310.method_1551().method_1531().method_4616(WATCHER_SKIN, texture);
            skinRegistered = true;
            RegenerationMod.LOGGER.info("[WatcherEffect] Watcher skin registered.");
        } catch (Exception e) {
            RegenerationMod.LOGGER.error("[WatcherEffect] Failed to register skin: {}", e.getMessage());
            // Once the flag is true it is never reset, so one failure disables the skin for every
            // player for the rest of the session.
            skinRegistered = true; // avoid retrying every frame
        }
    }

    public static void render(class_4587 matrices, class_4597 vertexConsumers,
                              int light, class_742 player,
                              class_591<class_742> model,
                              class_1007 renderer, UUID playerUuid) {
        // Only for the watcher version
        String version = RegenAnimationController.getCurrentVersion(playerUuid);
        if (!"watcher".equals(version)) return;

        ensureSkinRegistered();

        float t        = RegenAnimationController.getAnimationTime(playerUuid);
        float yawRad   = (float) Math.toRadians(player.field_6283);

        // Right-vector = 90° clockwise from forward
        float fX = -class_3532.method_15374(yawRad);
        float fZ =  class_3532.method_15362(yawRad);
        float rX =  fZ;
        float rZ = -fX;

        // Player body glow: rendered independently of the Watcher's alpha
        float glowAlpha = computeGlowAlpha(t);
        // The glow is drawn before the Watcher check so it keeps showing after the Watcher has
        // faded out, up to GLOW_END.
        if (glowAlpha > 0.001f) {
            renderPlayerGlow(matrices, player, glowAlpha, t, fX, fZ, rX, rZ);
        }

        float watcherAlpha = computeWatcherAlpha(t);
        if (watcherAlpha <= 0.001f) return; // Watcher gone — only glow, no model

        renderWatcher(matrices, vertexConsumers, light, player, model, watcherAlpha, t, fX, fZ, rX, rZ);
    }

    // ── Position interpolation ────────────────────────────────────────────────

    private static float[] computePosition(float t) {
        if (t <= WALK_START) {
            // Standing still at start position
            return new float[]{START_FORWARD, START_RIGHT, START_Y};
        }
        if (t >= MERGE_START) {
            // Fully merged
            return new float[]{END_FORWARD, END_RIGHT, END_Y};
        }
        // Ease-in-out interpolation over the walk window
        float duration = MERGE_START - WALK_START; // 10 seconds
        // Worked example: t = 9 gives p = 0.5, smoothstep keeps 0.5, so forward = -1.25 and right
        // = 0.75; Y stays 0.1 because START_Y equals END_Y.
        float p = (t - WALK_START) / duration;
        p = p * p * (3f - 2f * p); // smoothstep
        float fwd   = START_FORWARD + (END_FORWARD - START_FORWARD) * p;
        float right = START_RIGHT   + (END_RIGHT   - START_RIGHT)   * p;
        float y     = START_Y       + (END_Y       - START_Y)       * p;
        return new float[]{fwd, right, y};
    }

    // ── Alpha computation ─────────────────────────────────────────────────────

    private static float computeWatcherAlpha(float t) {
        if (t >= MERGE_END) return 0f;
        if (t >= MERGE_START) {
            // Fade out during merge
            float fadeProgress = (t - MERGE_START) / (MERGE_END - MERGE_START);
            // Worked example: t = 14.75 is halfway through the merge, giving 0.9 * 0.5 = 0.45.
            return BASE_ALPHA * (1f - fadeProgress);
        }
        if (t >= FADE_IN_END) return BASE_ALPHA; // stable during walk
        // Fade in at start
        return BASE_ALPHA * Math.min(t / FADE_IN_END, 1f);
    }

    private static final float GLOW_START   = 12.0f; // glow begins before Watcher disappears
    private static final float GLOW_PEAK    = 14.0f; // peak intensity at merge instant
    private static final float GLOW_END     = 17.0f; // fade out after the merge
    private static final float GLOW_MAX_ALPHA = 0.5f;

    private static float computeGlowAlpha(float t) {
        if (t < GLOW_START || t > GLOW_END) return 0f;
        float a;
        if (t <= GLOW_PEAK) {
            // Worked example: t = 13 gives 0.5 * 0.5 = 0.25 and t = 15.5 gives (1 - 0.5) * 0.5 =
            // 0.25; the peak of 0.5 falls exactly on MERGE_START.
            a = (t - GLOW_START) / (GLOW_PEAK - GLOW_START);
        } else {
            float p = (t - GLOW_PEAK) / (GLOW_END - GLOW_PEAK);
            a = 1f - p;
        }
        return Math.max(0f, Math.min(1f, a)) * GLOW_MAX_ALPHA;
    }

    // ── Main Watcher model rendering ──────────────────────────────────────────

    private static void renderWatcher(class_4587 matrices, class_4597 vertexConsumers,
                                      int light, class_742 player,
                                      class_591<class_742> model,
                                      float alpha, float t,
                                      float fX, float fZ, float rX, float rZ) {
        // Every push here is paired with the pop at the end, so the caller's matrix stack comes
        // back unchanged.
        matrices.method_22903();

        // Position the Watcher in world space relative to player
        float[] pos = computePosition(t);
        float forward = pos[0];
        float right   = pos[1];
        float yOff    = pos[2];

        // Translate so model origin aligns with player's foot level
        float dx = fX * forward + rX * right;
        float dz = fZ * forward + rZ * right;
        matrices.method_46416(dx, yOff, dz);

        // Subtle sway while standing before the walk
        if (t < WALK_START) {
            // Amplitude is 0.02 radians, applied only before WALK_START so it never mixes with the
            // walk.
            float swayAngle = class_3532.method_15374(t * 1.2f) * 0.02f;
            matrices.method_22907(new Quaternionf().rotationZ(swayAngle));
        }

        // Face same direction as player
        float yaw = -player.field_6283;
        matrices.method_22907(new Quaternionf().rotationY((float) Math.toRadians(yaw)));
        // The half-turn about X inverts Y and Z, and the following translate by -method_17682()
        // shifts along that flipped Y by the player's height.
        matrices.method_22907(new Quaternionf().rotationX((float) Math.PI));
        matrices.method_46416(0, -player.method_17682(), 0);

        // Apply pose
        float[] saved = saveModelPose(model);
        applyWatcherPose(model);

        // Watcher eye-contact: while walking, head turns toward the player (pitch 25°).
        // Once merging (MERGE_START), the head is level and straight ahead.
        if (t >= MERGE_START) {
            model.field_3398.field_3654 = 0f;
            model.field_3398.field_3675 = 0f;
        } else {
            // Compute angle from Watcher's world position to the player
            // so the head turns to make eye contact.
            // Direction from Watcher to player (yaw is relative to body)
            float toPlayerX = -dx;
            float toPlayerZ = -dz;
            float toLen = (float) Math.sqrt(toPlayerX * toPlayerX + toPlayerZ * toPlayerZ);
            // Guard keeps atan2 away from a zero-length vector; inside 0.01 the head stays at the
            // neutral angles set by applyWatcherPose.
            if (toLen > 0.01f) {
                // Yaw: rotate toward player, clamped to ±35°
                float targetYaw = (float) Math.atan2(-toPlayerX, toPlayerZ);
                float bodyYawRad = (float) Math.toRadians(player.field_6283);
                // relYaw is clamped to plus or minus 35 degrees before it is written to
                // field_3675.
                float relYaw = targetYaw - bodyYawRad;
                float maxYaw = (float) Math.toRadians(35);
                relYaw = Math.max(-maxYaw, Math.min(maxYaw, relYaw));
                model.field_3398.field_3675 = relYaw;
                // Pitch: fixed tilt of 25°
                model.field_3398.field_3654 = (float) Math.toRadians(25);
            }
        }

        class_4588 buf = vertexConsumers.getBuffer(class_1921.method_23580(WATCHER_SKIN));
        // All six parts share one buffer and the same white tint, so alpha is the only value that
        // varies between frames.
        model.field_3398.method_22699(matrices, buf, light, class_4608.field_21444, 1f, 1f, 1f, alpha);
        model.field_3391.method_22699(matrices, buf, light, class_4608.field_21444, 1f, 1f, 1f, alpha);
        model.field_3401.method_22699(matrices, buf, light, class_4608.field_21444, 1f, 1f, 1f, alpha);
        model.field_27433.method_22699(matrices, buf, light, class_4608.field_21444, 1f, 1f, 1f, alpha);
        model.field_3392.method_22699(matrices, buf, light, class_4608.field_21444, 1f, 1f, 1f, alpha);
        model.field_3397.method_22699(matrices, buf, light, class_4608.field_21444, 1f, 1f, 1f, alpha);

        // The model is the one passed in by the caller and its part rotations were overwritten
        // above, so they must be put back before returning or the caller's next draw would use the
        // Watcher's pose.
        restoreModelPose(model, saved);
        matrices.method_22909();
    }

    // ── Player self-glow ──────────────────────────────────────────────────────
    // Simple glow: layered flat quads in the player's local space.

    private static void renderPlayerGlow(class_4587 matrices, class_742 player,
                                         float alpha, float t,
                                         float fX, float fZ, float rX, float rZ) {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Culling is off so each quad shows from above and below; depth writes are off so the
        // three translucent layers don't hide each other or the model behind them.
        RenderSystem.disableCull();
        RenderSystem.depthMask(false);
        RenderSystem.setShader(class_757::method_34540);

        class_289 tess = class_289.method_1348();
        class_287 buf = tess.method_1349();
        // Each drawBodyGlow call appends two four-vertex quads, each vertex with a position and a
        // colour, so the mode and format set here must fit that layout.
        buf.method_1328(class_293.class_5596.field_27382, class_290.field_1576);

        matrices.method_22903();
        Matrix4f m = matrices.method_23760().method_23761();

        float bodyLen  = player.method_17682(); // ~1.8 blocks
        float bodyW    = 0.35f;                 // player shoulder half-width
        // The pulse swings between 0.93 and 1.07 with a period of about 1.26 seconds (2π / 5).
        float pulse    = 1.0f + 0.07f * class_3532.method_15374(t * 5f);
        // Worked example: 0.35 * 0.6 = 0.21 blocks, so all three layers lie in one horizontal
        // plane at that height.
        float glowY    = bodyW * 0.6f;

        // 3 white layers: outer faint, mid soft, inner bright
        // Each is a rectangle in the player's right/forward local space
        drawBodyGlow(buf, m, fX, fZ, rX, rZ, bodyLen * 0.60f * pulse, (bodyW + 0.55f) * pulse, glowY, 1f, 1f, 1f, alpha * 0.20f); // outer halo
        drawBodyGlow(buf, m, fX, fZ, rX, rZ, bodyLen * 0.50f * pulse, (bodyW + 0.25f) * pulse, glowY, 1f, 1f, 1f, alpha * 0.50f); // mid
        drawBodyGlow(buf, m, fX, fZ, rX, rZ, bodyLen * 0.40f * pulse, bodyW * pulse,           glowY, 1f, 1f, 1f, alpha * 0.80f); // inner bright

        tess.method_1350();
        matrices.method_22909();

        // These calls leave blend off, cull on and depth writes on, whatever the state was before
        // this method ran.
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }

    /**
     * Draws a flat rectangle in the player's local space:
     * forward axis = (fX, fZ), right axis = (rX, rZ), at height y.
     * halfLen = half extent along the forward axis, halfWidth = half extent along the right axis.
     */
    private static void drawBodyGlow(class_287 buf, Matrix4f m,
                                     float fX, float fZ, float rX, float rZ,
                                     float halfLen, float halfWidth, float y,
                                     float r, float g, float b, float alpha) {
        // Four corners in world space (forward = depth axis, right = width axis)
        float ax = -fX * halfLen - rX * halfWidth, az = -fZ * halfLen - rZ * halfWidth;
        float bx =  fX * halfLen - rX * halfWidth, bz =  fZ * halfLen - rZ * halfWidth;
        float cx =  fX * halfLen + rX * halfWidth, cz =  fZ * halfLen + rZ * halfWidth;
        float dx = -fX * halfLen + rX * halfWidth, dz = -fZ * halfLen + rZ * halfWidth;

        // Two quads (a,b,c,d) with opposite alpha gradients
        buf.method_22918(m, ax, y, az).method_22915(r, g, b, alpha).method_1344();
        buf.method_22918(m, bx, y, bz).method_22915(r, g, b, 0f).method_1344();
        buf.method_22918(m, cx, y, cz).method_22915(r, g, b, 0f).method_1344();
        buf.method_22918(m, dx, y, dz).method_22915(r, g, b, alpha).method_1344();

        buf.method_22918(m, ax, y, az).method_22915(r, g, b, 0f).method_1344();
        buf.method_22918(m, bx, y, bz).method_22915(r, g, b, alpha).method_1344();
        buf.method_22918(m, cx, y, cz).method_22915(r, g, b, alpha).method_1344();
        buf.method_22918(m, dx, y, dz).method_22915(r, g, b, 0f).method_1344();
    }

    // ── Pose ──────────────────────────────────────────────────────────────────

    private static void applyWatcherPose(class_591<class_742> model) {
        // Head: default orientation so gaze tracking starts from neutral.
        model.field_3398.field_3654 = 0f;
        model.field_3398.field_3675 = 0f;
        model.field_3398.field_3674 = 0f;
        model.field_3391.field_3654 = 0f; model.field_3391.field_3675 = 0f; model.field_3391.field_3674 = 0f;

        // Arms: relaxed pose
        model.field_3401.field_3654 = (float) Math.toRadians(-10);
        model.field_3401.field_3675 = (float) Math.toRadians(5);
        model.field_3401.field_3674 = (float) Math.toRadians(8);
        model.field_27433.field_3654 = (float) Math.toRadians(-10);
        model.field_27433.field_3675 = (float) Math.toRadians(-5);
        model.field_27433.field_3674 = (float) Math.toRadians(-8);

        // Legs: neutral
        model.field_3392.field_3654 = 0; model.field_3392.field_3675 = 0; model.field_3392.field_3674 = 0;
        model.field_3397.field_3654 = 0; model.field_3397.field_3675 = 0; model.field_3397.field_3674 = 0;
    }

    /**
     * Layout is six parts times three angles, in the order field_3654, field_3675, field_3674,
     * giving 18 entries that restoreModelPose reads back by fixed index.
     */
    private static float[] saveModelPose(class_591<class_742> model) {
        return new float[]{
            model.field_3398.field_3654,  model.field_3398.field_3675,  model.field_3398.field_3674,
            model.field_3391.field_3654,  model.field_3391.field_3675,  model.field_3391.field_3674,
            model.field_3401.field_3654,  model.field_3401.field_3675,  model.field_3401.field_3674,
            model.field_27433.field_3654, model.field_27433.field_3675, model.field_27433.field_3674,
            model.field_3392.field_3654,  model.field_3392.field_3675,  model.field_3392.field_3674,
            model.field_3397.field_3654,  model.field_3397.field_3675,  model.field_3397.field_3674
        };
    }

    private static void restoreModelPose(class_591<class_742> model, float[] s) {
        model.field_3398.field_3654  = s[0];  model.field_3398.field_3675  = s[1];  model.field_3398.field_3674  = s[2];
        model.field_3391.field_3654  = s[3];  model.field_3391.field_3675  = s[4];  model.field_3391.field_3674  = s[5];
        model.field_3401.field_3654  = s[6];  model.field_3401.field_3675  = s[7];  model.field_3401.field_3674  = s[8];
        model.field_27433.field_3654 = s[9];  model.field_27433.field_3675 = s[10]; model.field_27433.field_3674 = s[11];
        model.field_3392.field_3654  = s[12]; model.field_3392.field_3675  = s[13]; model.field_3392.field_3674  = s[14];
        model.field_3397.field_3654  = s[15]; model.field_3397.field_3675  = s[16]; model.field_3397.field_3674  = s[17];
    }
}

/*
 * Draws translucent cone beams from both arms and the head while the "default" regeneration
 * animation is inside its burst window. render gets a fade alpha from burstAlpha, sets blend, cull
 * and depth state, and calls drawExpandingBeam once per beam. Each call stacks four drawFrustum
 * cones into one shared buffer, and that buffer is drawn once at the end. The head beam's origin
 * and axis come from boneDir applied to the head bone's angles. perp builds the ring basis around
 * each axis.
 */
package com.alledor.regeneration.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.alledor.regeneration.client.RegenAnimationController;
import com.alledor.regeneration.client.RegenerationColor;

import java.util.UUID;

import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_742;
import net.minecraft.class_757;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Renders energy beams shooting out of the player's hands and head.
 *
 * Bone positions are read from the player model and converted from model
 * units to PoseStack units (model units / 16).
 */
public class RegenEnergyBeamRenderer {

    // ── Animation timing ──────────────────────────────────────────────────────
    private static final float BURST1_START = 14.6f;
    /**
     * Burst 1 window in animation-time units, inclusive at both ends, so beams last 27.8 − 14.6 =
     * 13.2 units.
     */
    private static final float BURST1_END   = 27.8f;

    // Burst 2 is effectively disabled.
    private static final float BURST2_START = 99.99f;
    /**
     * Because start equals end, only t of exactly 99.99 enters this window, and there burstAlpha
     * returns 0, so render exits before drawing.
     */
    private static final float BURST2_END   = 99.99f;

    /**
     * Length of the linear ramp at each end of a burst. At 0.8 units in, alpha reaches its 0.9
     * ceiling.
     */
    private static final float FADE = 0.8f;

    // ── Beam geometry ─────────────────────────────────────────────────────────
    // Head beam: travels straight up from the crown.
    private static final float HEAD_LENGTH = 7.0f;
    /**
     * Tip half-widths are further scaled by pulse and by each layer's factor in drawExpandingBeam.
     */
    private static final float HEAD_ROOT_HALF = 0.04f;
    private static final float HEAD_TIP_HALF = 0.9f;
    // Forearm beams: large cones emanating from the palm.
    private static final float ARM_LENGTH    = 4.0f;
    private static final float ARM_ROOT_HALF = 0.04f;
    private static final float ARM_TIP_HALF  = 0.6f;

    private static final float MS = 0.0625f;
    /**
     * Each drawFrustum segment spans 360/12 = 30 degrees and emits four vertices.
     */
    private static final int SEG = 12;

    /**
     * Draws the arm and head beams for the "default" regeneration while one of
     * its bursts is active. The body yaw is applied to the PoseStack so the
     * beams follow the player's rotation.
     */
    public static void render(class_4587 matrices, float tickDelta, class_591<class_742> model,
                               class_742 player, float playerYaw, UUID playerUuid) {
        // Beams are drawn only for the "default" version, and only while the controller reports a
        // current animation.
        if (!"default".equals(RegenAnimationController.getCurrentVersion(playerUuid))) return;
        if (RegenAnimationController.getCurrentAnimation(playerUuid) == null) return;

        float t = RegenAnimationController.getAnimationTime(playerUuid);
        float alpha = 0f;
        // Example: at t = 15.0 the fade-in is 0.4/0.8 = 0.5 and the fade-out is capped at 1, so
        // alpha = 0.45. At t = 14.6 alpha is 0 and the method returns.
        if (t >= BURST1_START && t <= BURST1_END) {
            alpha = burstAlpha(t, BURST1_START, BURST1_END);
        } else if (t >= BURST2_START && t <= BURST2_END) {
            alpha = burstAlpha(t, BURST2_START, BURST2_END);
        }
        if (alpha <= 0f) return;

        float cr    = RegenerationColor.getRed();
        float cg    = RegenerationColor.getGreen();
        float cb    = RegenerationColor.getBlue();
        float pulse = 1.0f + 0.12f * class_3532.method_15374(t * 5.0f);

        // Player height in blocks.
        float ph = player.method_17682();

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        // Depth writes are off so the overlapping translucent layers don't hide each other.
        // Culling is off because each panel is emitted with one winding only.
        RenderSystem.depthMask(false);
        RenderSystem.setShader(class_757::method_34540);

        // All three beams append into this one buffer, and nothing is submitted until method_1350
        // near the end.
        class_289 tess = class_289.method_1348();
        class_287 buf = tess.method_1349();
        buf.method_1328(class_293.class_5596.field_27382, class_290.field_1576);

        matrices.method_22903();
        // Rotate by the body yaw so the beams move with the player.
        rotateDeg(matrices, -playerYaw, 0f, 1f, 0f);

        // Right arm beam: shoots toward +X, slightly pitched down.
        Vector3f rightArmDir = new Vector3f( 1.0f, -0.25f, 0.5f).normalize();
        float armOriginY = ph - 0.5f;

        // The bone's field_3657 is scaled by MS (1/16) and negated: a value of -5 becomes 0.3125.
        float rightArmX = -(model.field_3401.field_3657 * MS);
        
        drawExpandingBeam(buf, matrices, cr, cg, cb, alpha, pulse, rightArmX, armOriginY, 0f, rightArmDir,
                          ARM_LENGTH, ARM_ROOT_HALF, ARM_TIP_HALF);
        // Left arm beam: shoots toward -X, slightly pitched down.
        Vector3f leftArmDir = new Vector3f(-1.0f, -0.25f, 0.5f).normalize();

        float leftArmX = -(model.field_27433.field_3657 * MS);

        drawExpandingBeam(buf, matrices, cr, cg, cb, alpha, pulse, leftArmX, armOriginY, 0f, leftArmDir,
                          ARM_LENGTH, ARM_ROOT_HALF, ARM_TIP_HALF);


        // Head – origin and direction follow the head bone's rotation.
        class_630 head = model.field_3398;
        
        // In pose space x and z are negated and y is measured down from the player height. For
        // example, ph = 1.8 with field_3656 = 0 gives hy = 1.8.
        float hx = -(head.field_3657 * MS);
        float hy = ph - head.field_3656 * MS;
        float hz = -(head.field_3655 * MS);
        // The offset (4 and 1.5 model units) turns with the head. At zero angles boneDir returns
        // (0, -0.25, 0.09375), so the origin sits 0.25 below hy.
        Vector3f headOffset = boneDir(head.field_3654, head.field_3675, head.field_3674, 0.0f, 0.25f, 0.09375f);

        float ox = hx + headOffset.x;
        float oy = hy + headOffset.y;
        float oz = hz + headOffset.z;

        // At zero head angles the local (0, -1, 0) maps to (0, 1, 0), which is straight up. Head
        // pitch, yaw and roll tilt the beam.
        Vector3f headUpDir =boneDir(head.field_3654, head.field_3675, head.field_3674, 0.0f, -1.0f, 0.0f);

        drawExpandingBeam(buf, matrices, cr, cg, cb, alpha, pulse, ox, oy, oz, headUpDir, HEAD_LENGTH, HEAD_ROOT_HALF, HEAD_TIP_HALF);

        // ── Render states ─────────────────────────────────────────────────────
        matrices.method_22909();
        // Submits every beam's vertices in one draw while blend is on and depth writes are off.
        // State is reset only after this.
        tess.method_1350();
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.disableBlend();

    }


    // ── Beam shapes ───────────────────────────────────────────────────────────

    private static void drawExpandingBeam(class_287 buf, class_4587 matrices,
                                            float r, float g, float b, float alpha, float pulse,
                                            float ox, float oy, float oz, Vector3f dir,
                                            float length, float rootHalf, float tipHalf) {
        float dx = dir.x(), dy = dir.y(), dz = dir.z();
        float dl = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
        // A near-zero direction leaves the ring basis undefined, so that beam is skipped entirely.
        if (dl < 1e-4f) return;
        dx /= dl; dy /= dl; dz /= dl;

        matrices.method_22903();
        matrices.method_46416(ox, oy, oz);
        Matrix4f m = matrices.method_23760().method_23761();

        // Example: an arm tip of 0.6 × pulse 1.12 = 0.672, so the corona tip reaches 0.672 × 2.5 =
        // 1.68.
        tipHalf *= pulse;

        float[] u = perp(dx, dy, dz, 0);
        float[] v = perp(dx, dy, dz, 1);

        
        // Wide outer corona — soft, reaches max tip size
        drawFrustum(buf, m, dx, dy, dz, u, v, length, rootHalf * 0.5f, tipHalf * 2.5f,
                    r, g, b, alpha * 0.12f, 0f);
        // Mid glow
        drawFrustum(buf, m, dx, dy, dz, u, v, length, rootHalf * 0.5f, tipHalf * 1.5f,
                    r, g, b, alpha * 0.45f, 0f);
        // Main body — root is slightly wider for a "blooming" feel
        drawFrustum(buf, m, dx, dy, dz, u, v, length, rootHalf, tipHalf,
                    r, g, b, alpha * 0.80f, alpha * 0.15f);
        // Bright white-hot core: thin, fading toward the tip
        drawFrustum(buf, m, dx, dy, dz, u, v, length,
                    rootHalf * 0.5f, tipHalf * 0.15f,
                    1.0f, 1.0f, 1.0f, alpha * 0.95f, alpha * 0.30f);

        // Undoes this beam's translation before the next beam is drawn.
        matrices.method_22909();
    }

    private static void drawFrustum(class_287 buf, Matrix4f m,
                                     float dx, float dy, float dz,
                                     float[] u, float[] v, float length,
                                     float rootHalf, float tipHalf,
                                     float r, float g, float b,
                                     float rootAlpha, float tipAlpha) {
        // The corona and mid layers still draw because only their tip alpha is 0.
        if (rootAlpha <= 0 && tipAlpha <= 0) return;
        float tx = dx * length, ty = dy * length, tz = dz * length;
        for (int i = 0; i < SEG; i++) {
            float a0 = (float)(2 * Math.PI * i       / SEG);
            float a1 = (float)(2 * Math.PI * (i + 1) / SEG);
            float c0 = class_3532.method_15362(a0), s0 = class_3532.method_15374(a0);
            float c1 = class_3532.method_15362(a1), s1 = class_3532.method_15374(a1);

            // Root points are u·c0 + v·s0 scaled by rootHalf. Tip points add the same combination,
            // scaled by tipHalf, to the tip centre.
            float r0x = (u[0] * c0 + v[0] * s0) * rootHalf;
            float r0y = (u[1] * c0 + v[1] * s0) * rootHalf;
            float r0z = (u[2] * c0 + v[2] * s0) * rootHalf;

            float r1x = (u[0] * c1 + v[0] * s1) * rootHalf;
            float r1y = (u[1] * c1 + v[1] * s1) * rootHalf;
            float r1z = (u[2] * c1 + v[2] * s1) * rootHalf;

            float t0x = tx + (u[0] * c0 + v[0] * s0) * tipHalf;
            float t0y = ty + (u[1] * c0 + v[1] * s0) * tipHalf;
            float t0z = tz + (u[2] * c0 + v[2] * s0) * tipHalf;

            float t1x = tx + (u[0] * c1 + v[0] * s1) * tipHalf;
            float t1y = ty + (u[1] * c1 + v[1] * s1) * tipHalf;
            float t1z = tz + (u[2] * c1 + v[2] * s1) * tipHalf;
            
            // The order root0, root1, tip1, tip0 forms one side panel. Alpha runs from rootAlpha
            // to tipAlpha along it, which makes the outer layers fade toward their tips.
            buf.method_22918(m, r0x, r0y, r0z).method_22915(r, g, b, rootAlpha).method_1344();
            buf.method_22918(m, r1x, r1y, r1z).method_22915(r, g, b, rootAlpha).method_1344();
            buf.method_22918(m, t1x, t1y, t1z).method_22915(r, g, b, tipAlpha).method_1344();
            buf.method_22918(m, t0x, t0y, t0z).method_22915(r, g, b, tipAlpha).method_1344();
        }
    }

    // ── Bone direction helper ─────────────────────────────────────────────────

    private static Vector3f boneDir(float pitch, float yaw, float roll, float lx, float ly, float lz) {
        // Apply Rz(roll), then Ry(yaw), then Rx(pitch)
        float x = lx;
        float y = ly;
        float z = lz;

        // Rz(roll)
        float x1 = x * class_3532.method_15362(roll) - y * class_3532.method_15374(roll);
        float y1 = x * class_3532.method_15374(roll) + y * class_3532.method_15362(roll);
        float z1 = z;

        // Ry(yaw)
        float x2 =  x1 * class_3532.method_15362(yaw) + z1 * class_3532.method_15374(yaw);
        float y2 =  y1;
        float z2 = -x1 * class_3532.method_15374(yaw) + z1 * class_3532.method_15362(yaw);

        // Rx(pitch)
        float x3 = x2;
        float y3 = y2 * class_3532.method_15362(pitch) - z2 * class_3532.method_15374(pitch);
        float z3 = y2 * class_3532.method_15374(pitch) + z2 * class_3532.method_15362(pitch);

        // x and y are negated to match the pose-space signs used for hx and hy, so the result adds
        // directly to the head origin.
        return new Vector3f(-x3, -y3, z3);
    }

    // ── Perpendicular basis ───────────────────────────────────────────────────

    private static float[] perp(float dx, float dy, float dz, int axis) {
        // When the axis is nearly vertical, crossing it with +Y would give a near-zero vector, so
        // +X is used instead. The resting head beam (0, 1, 0) takes this branch.
        float[] up = Math.abs(dy) > 0.9f
                   ? new float[]{1, 0, 0}
                   : new float[]{0, 1, 0};
        float[] p1 = cross(dx, dy, dz, up[0], up[1], up[2]);
        norm(p1);
        if (axis == 0) return p1;
        // dir × p1 is perpendicular to both vectors. Any axis value other than 0 returns p2.
        float[] p2 = cross(dx, dy, dz, p1[0], p1[1], p1[2]);
        norm(p2);
        return p2;
    }

    private static float[] cross(float ax, float ay, float az,
                                  float bx, float by, float bz) {
        return new float[]{ ay*bz - az*by,  az*bx - ax*bz,  ax*by - ay*bx };
    }

    private static void norm(float[] v) {
        float l = (float) Math.sqrt(v[0]*v[0] + v[1]*v[1] + v[2]*v[2]);
        if (l > 1e-4f) { v[0] /= l; v[1] /= l; v[2] /= l; }
    }

    private static float burstAlpha(float t, float start, float end) {
        // Example: t = 27.4 gives fi = 1 and fo = 0.4/0.8 = 0.5, so alpha = 0.45. Math.max clamps
        // negative values to 0.
        float fi = Math.min((t - start) / FADE, 1f);
        float fo = Math.min((end - t) / FADE, 1f);
        return Math.max(0f, Math.min(fi, fo)) * 0.9f;
    }

    private static void rotateDeg(class_4587 m, float deg, float x, float y, float z) {
        // render passes the negated body yaw about +Y, converted from degrees to radians.
        m.method_22907(new Quaternionf().rotationAxis((float) Math.toRadians(deg), x, y, z));
    }
}

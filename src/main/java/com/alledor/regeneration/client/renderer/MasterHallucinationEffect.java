/*
 * Draws a translucent player figure and a floating name tag at a ground spot near the local
 * player, but only while that player has MADNESS and ClientRegenerationCache reports master
 * quality. onRenderAfterEntities runs each frame after entities and keeps the spot in the static
 * currentPos. It asks pickNewSpot for a new spot when there is none, when the player is under 6 or
 * over 40 blocks away, or when the camera aims at the figure's head. It then calls renderGhost,
 * which draws the model parts and then the tag. The skin texture and model are created lazily on
 * first use, and register must run once to hook the render event.
 */
package com.alledor.regeneration.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.alledor.regeneration.RegenerationMod;
import com.alledor.regeneration.effect.RegenerationStatusEffects;
import com.alledor.regeneration.network.ClientRegenerationCache;

import java.io.InputStream;
import java.util.Random;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5602;
import net.minecraft.class_591;
import net.minecraft.class_638;
import net.minecraft.class_765;
import net.minecraft.class_7833;

import org.joml.Matrix4f;

/**
 * Master Hallucination Effect — client-side ghost.
 *
 * While the local player has the Madness effect and a Master quality
 * regeneration, a translucent player figure named "Koschei" is rendered on the
 * ground at a random spot around the player. It moves to a new spot when the
 * player gets too close, too far, or looks directly at its head.
 */
public final class MasterHallucinationEffect {

    /**
     * Registers the hallucination skin with the texture manager.
     *
     * The PNG is uploaded as a persistent backed texture and bound to
     * HALLUCINATION_SKIN, which the ghost renderer then references explicitly.
     */
    private static boolean skinRegistered = false;

    /**
     * Reads the PNG from the classpath, decodes it and registers it under HALLUCINATION_SKIN, the
     * same key renderGhost binds. skinRegistered is set on every exit, including a missing file or
     * an exception, so loading is attempted once rather than every frame.
     */
    private static void ensureSkinRegistered() {
        if (skinRegistered) return;
        try {
            InputStream stream = MasterHallucinationEffect.class.getResourceAsStream(
                    "/assets/regeneration/textures/skins/hallucination.png");
            if (stream == null) {
                RegenerationMod.LOGGER.warn("[MasterHallucinationEffect] hallucination.png not found in jar.");
                skinRegistered = true;
                return;
            }
            class_1011 image = class_1011.method_4309(stream);
            stream.close();

            class_1043 texture = new class_1043(image);
            class_310.method_1551()
                    .method_1531()
                    .method_4616(HALLUCINATION_SKIN, texture);

            skinRegistered = true;
            RegenerationMod.LOGGER.info("[MasterHallucinationEffect] Hallucination skin registered.");
        } catch (Exception e) {
            RegenerationMod.LOGGER.error("[MasterHallucinationEffect] Failed to register skin: {}", e.getMessage());
            skinRegistered = true; // don't retry every frame
        }
    }

    /**
     * Static-only helper, so it is never instantiated.
     */
    private MasterHallucinationEffect() {}

    private static final class_2561 NAME_TAG = class_2561.method_43470("Koschei");
    /**
     * The path is not a file; it is only the key the texture is registered under in
     * ensureSkinRegistered and looked up under in renderGhost, so both uses must match.
     */
    private static final class_2960 HALLUCINATION_SKIN =
            new class_2960("regeneration", "master_hallucination_skin_loaded");
    /**
     * The name tag sits at STANDING_HEIGHT plus 0.35, i.e. 2.15 blocks above the figure's Y.
     */
    private static final double STANDING_HEIGHT     = 1.8;
    /**
     * Near the usual 25-block spacing, 1.5 degrees is about 25 × tan(1.5°) ≈ 0.65 blocks off the
     * head point, so only a fairly direct look triggers a move.
     */
    private static final double LOOK_AT_THRESHOLD_DEGREES = 1.5;

    // ── Player model ──────────────────────────────────────────────────────

    private static class_591<?> model = null;

    /**
     * Builds the player model from the client's baked layer on the first call and reuses it
     * afterwards.
     */
    private static class_591<?> ensureModel() {
        if (model == null) {
            model = new class_591(
                    class_310.method_1551().method_31974()
                            .method_32072(class_5602.field_27577), false);
        }
        return model;
    }

    // ── State ──────────────────────────────────────────────────────────────

    private static final double TOO_CLOSE   = 6.0;
    /**
     * A new spot is always 25 blocks away horizontally, so it can never fall under TOO_CLOSE. It
     * only exceeds TOO_FAR when the ground height differs from the player's by more than sqrt(40²
     * − 25²) ≈ 31.2 blocks, in which case the next frame picks again.
     */
    private static final double TOO_FAR     = 40.0;

    /**
     * The preceding scale flips Y, so this negative model-space shift raises the model 1.501
     * blocks in the world, bringing its feet to figurePos's Y.
     */
    private static final double MODEL_FEET_OFFSET          = -1.501D;

    private static final Random RANDOM = new Random();

    /** Current ghost position; null while no ghost is shown. */
    private static class_243 currentPos = null;

    // ── Registration ───────────────────────────────────────────────────────

    public static void register() {
        WorldRenderEvents.AFTER_ENTITIES.register(MasterHallucinationEffect::onRenderAfterEntities);
    }

    // ── Render ─────────────────────────────────────────────────────────────

    private static final double DISTANCE    = 25.0;

    /**
     * Clearing currentPos whenever the client, the effect or the quality check fails makes the
     * next activation pick a fresh spot instead of reusing a stale one.
     */
    private static void onRenderAfterEntities(WorldRenderContext context) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1687 == null) {
            currentPos = null; return;
        }

        boolean hasMadness = client.field_1724.method_6059(RegenerationStatusEffects.MADNESS);
        boolean isMaster   = ClientRegenerationCache.isMasterQuality();

        if (!hasMadness || !isMaster) {
            currentPos = null; return;
        }

        // The skin is loaded only once the conditions hold, so a client that never sees the figure
        // never reads the PNG.
        ensureSkinRegistered();

        class_243 playerPos = client.field_1724.method_19538();

        // Respawn if too close, too far, or looking directly at it
        if (currentPos == null) {
            // The null case is tested first so the distance checks never touch a null position. At
            // most one relocation happens per frame, and the figure is drawn at the new spot in
            // that same frame.
            currentPos = pickNewSpot(context, playerPos);
        } else if (playerPos.method_1022(currentPos) < TOO_CLOSE) {
            currentPos = pickNewSpot(context, playerPos);
        } else if (playerPos.method_1022(currentPos) > TOO_FAR) {
            currentPos = pickNewSpot(context, playerPos);
        } else if (isLookingDirectlyAtHead(context, currentPos)) {
            currentPos = pickNewSpot(context, playerPos);
        }

        renderGhost(context, client, playerPos, currentPos);
    }

    private static class_243 pickNewSpot(WorldRenderContext context, class_243 playerPos) {
        class_243 dir = randomHorizontalDirection();
        return groundedPosition(context, playerPos, dir);
    }

    /**
     * Treats the head as 1.6 blocks above the figure's Y and compares the camera's look direction
     * with the unit vector from the camera to that point.
     */
    private static boolean isLookingDirectlyAtHead(WorldRenderContext context, class_243 figurePos) {
        // Calculate vector from camera to ghost's head
        class_243 camera = context.camera().method_19326();
        class_243 headPos = new class_243(figurePos.field_1352, figurePos.field_1351 + 1.6, figurePos.field_1350);
        class_243 toHead = headPos.method_1020(camera).method_1029();
        
        // Calculate camera's look vector
        class_243 lookVec = class_243.method_1030(context.camera().method_19329(), context.camera().method_19330());
        
        // Dot product tells angle between vectors. 1.0 = perfectly aligned, 0.0 = 90° apart.
        double dot = class_3532.method_15350(toHead.method_1026(lookVec), -1.0, 1.0);
        // The dot product is clamped first because rounding can push it slightly past ±1, and acos
        // would then give NaN, which never compares below the threshold. For example, a dot of
        // 0.99966 gives about 1.49°, which counts as looking.
        double angleDegrees = Math.toDegrees(Math.acos(dot));
        
        return angleDegrees < LOOK_AT_THRESHOLD_DEGREES;
    }

    /**
     * A uniformly random angle gives a unit vector in the XZ plane with zero Y, so DISTANCE
     * becomes the exact horizontal offset.
     */
    private static class_243 randomHorizontalDirection() {
        double angle = RANDOM.nextDouble() * Math.PI * 2;
        return new class_243(Math.cos(angle), 0, Math.sin(angle));
    }

    /**
     * For a player at (0, 64, 0) and angle 0, the spot is x = 25, z = 0. If the column's top
     * non-air-tested block is at y = 70, the figure stands at (25, 71, 0).
     */
    private static class_243 groundedPosition(WorldRenderContext context, class_243 playerPos, class_243 dir) {
        double x = playerPos.field_1352 + dir.field_1352 * DISTANCE;
        double z = playerPos.field_1350 + dir.field_1350 * DISTANCE;
        int blockX = class_3532.method_15357(x);
        int blockZ = class_3532.method_15357(z);

        class_638 world = context.world();
        int groundY = findTopSolidY(world, blockX, blockZ);
        // The sentinel means the scan found nothing in the column, so the floor of the player's
        // own Y is used instead.
        if (groundY == Integer.MIN_VALUE) {
            groundY = class_3532.method_15357(playerPos.field_1351);
        }
        return new class_243(x, groundY, z);
    }

    /**
     * Scans downward from one below method_31600 to method_31607 inclusive and returns one above
     * the first block whose state fails method_26215. Integer.MIN_VALUE works as the not-found
     * value because no real height can equal it.
     */
    private static int findTopSolidY(class_638 world, int blockX, int blockZ) {
        int scanTop    = world.method_31600() - 1;
        int scanBottom = world.method_31607();
        // A single mutable position is reused, and only its Y is changed on each step.
        class_2338.class_2339 pos = new class_2338.class_2339(blockX, scanTop, blockZ);
        for (int y = scanTop; y >= scanBottom; y--) {
            pos.method_33098(y);
            if (!world.method_8320(pos).method_26215()) {
                return y + 1;
            }
        }
        return Integer.MIN_VALUE;
    }

    // ── Ghost rendering ────────────────────────────────────────────────────

    private static void renderGhost(WorldRenderContext context,
                                    class_310 client,
                                    class_243 playerPos,
                                    class_243 figurePos) {

        class_591<?> ghostModel = ensureModel();
        class_4587 matrices = context.matrixStack();
        class_243 camera = context.camera().method_19326();
        long now   = System.currentTimeMillis();
        // Alpha is 0.88 plus 0.10 times method_15374 of wall-clock time in half-seconds, so the
        // pulse follows real time, not game ticks.
        float pulseAlpha = 0.88f + 0.10f * class_3532.method_15374((float)(now / 500.0));

        double dx = playerPos.field_1352 - figurePos.field_1352;
        double dz = playerPos.field_1350 - figurePos.field_1350;
        // The angle of the figure-to-player offset is converted from radians to degrees and
        // shifted by 90. The rotation below uses it to turn the figure toward the player.
        float facingYawDegrees = (float)(class_3532.method_15349(dz, dx) * (180.0 / Math.PI)) - 90.0f;

        int fullbright = class_765.method_23687(15, 15);

        // ── Ghost pass ────────────────────────────────────────────────────
        RenderSystem.disableCull();
        // Push and pop must stay paired, and culling is turned off only between them.
        matrices.method_22903();
        // Positions are made camera-relative because this event's matrix stack is in camera space.
        matrices.method_22904(figurePos.field_1352 - camera.field_1352, figurePos.field_1351 - camera.field_1351,
                figurePos.field_1350 - camera.field_1350);
        matrices.method_22907(class_7833.field_40716.rotationDegrees(180.0f - facingYawDegrees));
        // Mirrors X and Y, which the model's part coordinates need to appear upright.
        // MODEL_FEET_OFFSET depends on this flip.
        matrices.method_22905(-1.0f, -1.0f, 1.0f);
        matrices.method_22904(0.0, MODEL_FEET_OFFSET, 0.0);

        // The render layer is keyed by HALLUCINATION_SKIN, so the figure shows the texture
        // registered in ensureSkinRegistered.
        class_4588 buf = context.consumers()
                .getBuffer(class_1921.method_23580(HALLUCINATION_SKIN));

        // White body — texture provides hallucination skin
        renderAllParts(ghostModel, matrices, buf, fullbright,
                1.0f, 1.0f, 1.0f, pulseAlpha);

        matrices.method_22909();
        RenderSystem.enableCull();

        // The tag is drawn after the pop, so its transforms start again from the unmodified stack.
        renderNameTag(context, client, figurePos);
    }

    /**
     * Renders six parts directly with one colour and alpha. No pose is set on the model here, so
     * the parts keep whatever angles they already have.
     */
    private static void renderAllParts(class_591<?> ghostModel, class_4587 matrices, class_4588 buf, int fullbright,
                                       float r, float g, float b, float a) {
        ghostModel.field_3398.method_22699(matrices, buf, fullbright, class_4608.field_21444, r, g, b, a);
        ghostModel.field_3391.method_22699(matrices, buf, fullbright, class_4608.field_21444, r, g, b, a);
        ghostModel.field_3401.method_22699(matrices, buf, fullbright, class_4608.field_21444, r, g, b, a);
        ghostModel.field_27433.method_22699(matrices, buf, fullbright, class_4608.field_21444, r, g, b, a);
        ghostModel.field_3392.method_22699(matrices, buf, fullbright, class_4608.field_21444, r, g, b, a);
        ghostModel.field_3397.method_22699(matrices, buf, fullbright, class_4608.field_21444, r, g, b, a);
    }

    private static void renderNameTag(WorldRenderContext context, class_310 client, class_243 figurePos) {
        class_4587 matrices = context.matrixStack();
        class_243 camera = context.camera().method_19326();
        class_327 textRenderer = client.field_1772;
        // For a figure at Y = 71 the tag sits at 73.15.
        double headTopY = figurePos.field_1351 + STANDING_HEIGHT + 0.35;

        matrices.method_22903();
        matrices.method_22904(figurePos.field_1352 - camera.field_1352, headTopY - camera.field_1351,
                figurePos.field_1350 - camera.field_1350);
        // Applies the camera's orientation so the text turns to face the viewer.
        matrices.method_22907(context.camera().method_23767());
        // One text pixel becomes 0.025 blocks, so a 40-pixel-wide name is one block wide; the
        // negative signs flip the text to read correctly.
        matrices.method_22905(-0.025f, -0.025f, 0.025f);

        Matrix4f matrix = matrices.method_23760().method_23761();
        // Starting at minus half the width centres the text; a 42-pixel name starts at −21.
        float width = -textRenderer.method_27525(NAME_TAG) / 2.0f;
        // The option value scaled to 0–255 fills the alpha byte. For example, 0.25 gives
        // (int)63.75 = 63, which is 0x3F000000.
        int backgroundColor = (int)(client.field_1690.method_19343(0.25f) * 255.0f) << 24;

        // Uses the client's own immediate buffers and flushes them right after, so the text is
        // drawn now instead of waiting for the context's consumers.
        class_4597.class_4598 consumers = client.method_22940().method_23000();
        textRenderer.method_30882(NAME_TAG, width, 0, -1, false, matrix, consumers,
                class_327.class_6415.field_33994, backgroundColor,
                class_765.method_23687(15, 15));
        consumers.method_22993();

        matrices.method_22909();
    }
}

/*
 * Client start-up: it registers client packet receivers, a visual effect, item model predicates,
 * two key bindings, a per-tick handler, a HUD overlay, block entity renderers and a block render
 * layer. The tick handler advances regeneration animations and particles, pins the camera and
 * stops sneaking while the local player's animation runs, and turns key presses into opening the
 * regeneration screen or sending a force-regenerate packet. The key binding fields are static and
 * are filled in during onInitializeClient, which the tick handler then reads.
 */
package com.alledor.regeneration;

import com.alledor.regeneration.block.RegenerationBlockEntities;
import com.alledor.regeneration.block.RegenerationBlocks;
import com.alledor.regeneration.client.RegenAnimationController;
import com.alledor.regeneration.client.gui.RegenerationScreen;
import com.alledor.regeneration.client.hud.PendingRegenOverlay;
import com.alledor.regeneration.client.renderer.MasterHallucinationEffect;
import com.alledor.regeneration.client.renderer.MrSmithRenderer;
import com.alledor.regeneration.client.renderer.RegenChamberRenderer;
import com.alledor.regeneration.client.renderer.RegenTrophyRenderer;
import com.alledor.regeneration.item.RegenerationItems;
import com.alledor.regeneration.network.RegenerationNetworking;

import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3675;
import net.minecraft.class_5272;
import net.minecraft.class_5498;
import net.minecraft.class_5616;

/**
 * Restricted to the client environment, so common code must not reference this class or its key
 * fields.
 */
@Environment(EnvType.CLIENT)
public class RegenerationModClient implements ClientModInitializer {

    // Keybinds
    public static class_304 OPEN_GUI_KEY;
    /**
     * Both keys are null until onInitializeClient assigns them; the tick lambda dereferences them,
     * so it must only run after that assignment.
     */
    public static class_304 FORCE_REGENERATE_KEY;

    @Override
    public void onInitializeClient() {
        RegenerationMod.LOGGER.info("[Regeneration] Initialising client systems...");

        // ── 1. Client-side networking packet receivers ─────────────────────
        RegenerationNetworking.registerClientPackets();

        // ── 2. Visual effect renderers ────────────────────────────────────
        MasterHallucinationEffect.register();

        // ── 3. Model predicate providers ──────────────────────────────────
        registerModelPredicateProviders();

        // ── 4. Keybindings ────────────────────────────────────────────────
        OPEN_GUI_KEY = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.regeneration.open_gui",
                class_3675.class_307.field_1668,
                org.lwjgl.glfw.GLFW.GLFW_KEY_LEFT_BRACKET,
                "category.regeneration.main"
        ));

        // Shares its category string with the GUI key, so both keys are listed together under one
        // heading.
        FORCE_REGENERATE_KEY = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.regeneration.force_regenerate",
                class_3675.class_307.field_1668,
                org.lwjgl.glfw.GLFW.GLFW_KEY_EQUAL,
                "category.regeneration.main"
        ));

        // ── 5. Tick: animation + key checks ──────────────────────────────
        ClientTickEvents.END_CLIENT_TICK.register(client -> {

            // Tick down active regen animations (skip while paused)
            if (!client.method_1493()) {
                // Every active animation is advanced by exactly 1.0 per unpaused client tick.
                for (UUID uuid : RegenAnimationController.getActivePlayerUuids()) {
                    RegenAnimationController.tickAnimation(uuid, 1.0f);
                }
                // Particles are ticked inside the same unpaused branch, so they freeze together
                // with the animations.
                com.alledor.regeneration.client.RegenerationParticles.tick(client);
            }

            // While the local player's regen animation plays, hold the camera perspective
            // and keep the player from sneaking.
            if (client.field_1724 != null
                    && RegenAnimationController.getCurrentAnimation(client.field_1724.method_5667()) != null
                    && client.field_1690 != null) {
                // The perspective is only set when it differs from the target, so it is written
                // once rather than on every tick of the animation.
                if (client.field_1690.method_31044() != class_5498.field_26666) {
                    client.field_1690.method_31043(class_5498.field_26666);
                }
                // Both the player's sneaking flag and the sneak key's pressed state are cleared
                // every tick of the animation, so a held sneak key cannot switch sneaking back on
                // while the animation plays.
                client.field_1724.method_5660(false);
                client.field_1690.field_1832.method_23481(false);
            }

            // Open GUI
            if (client.field_1755 == null && OPEN_GUI_KEY.method_1436()) {
                // The screen check is evaluated first, so the key is only polled, and the screen
                // only opened, when no other screen is showing.
                client.method_1507(new RegenerationScreen());
            }

            // Force regeneration convenience key
            while (FORCE_REGENERATE_KEY.method_1436()) {
                // With no local player the presses are still consumed, but no packet is sent.
                if (client.field_1724 != null) {
                    // The payload buffer is empty; the packet id alone carries the request.
                    ClientPlayNetworking.send(RegenerationNetworking.FORCE_REGENERATE,
                            PacketByteBufs.create());
                }
            }
        });

        // ── 6. HUD overlay — pending regeneration alert ───────────────────
        HudRenderCallback.EVENT.register(PendingRegenOverlay::render);

        // ── 7. Block entity renderers ────────────────────────────────────
        class_5616.method_32144(
                RegenerationBlockEntities.MR_SMITH_BLOCK_ENTITY,
                ctx -> new MrSmithRenderer());
        // Each factory ignores its context argument and creates a fresh renderer with no
        // arguments.
        class_5616.method_32144(
                RegenerationBlockEntities.REGEN_TROPHY_BLOCK_ENTITY,
                ctx -> new RegenTrophyRenderer());
        class_5616.method_32144(
                RegenerationBlockEntities.REGEN_CHAMBER_BLOCK_ENTITY,
                ctx -> new RegenChamberRenderer());
        // Assigns the cluster block the render layer from class_1921.method_23581 instead of the
        // default one.
        BlockRenderLayerMap.INSTANCE.putBlock(
                RegenerationBlocks.XYLOK_CLUSTER, class_1921.method_23581());

        RegenerationMod.LOGGER.info("[Regeneration] Client systems ready.");
    }

    // ── Model predicate providers ────────────────────────────────────────────

    /**
     * Predicate "held" — 1f whenever an entity is holding the item.
     * Predicate "open" — 1f when the fob watch's "WatchOpen" tag is set.
     */
    private void registerModelPredicateProviders() {
        // Each of these two identifiers is built once and reused, so the same "held" id is
        // registered for all three items below.
        class_2960 heldId = new class_2960("regeneration", "held");
        class_2960 openId = new class_2960("regeneration", "open");

        // ── Fob Watch ──────────────────────────────────────────────────────
        class_5272.method_27879(RegenerationItems.FOB_WATCH, heldId,
                (stack, world, entity, seed) ->
                        (entity != null ? 1f : 0f));

        // A stack with no tag data returns 0 through the null check before the boolean is read,
        // and a tag without "WatchOpen" reads as false, also giving 0.
        class_5272.method_27879(RegenerationItems.FOB_WATCH, openId,
                (stack, world, entity, seed) ->
                        stack.method_7969() != null && stack.method_7969().method_10577("WatchOpen") ? 1f : 0f);

        // ── Regeneration Energy ────────────────────────────────────────────
        class_5272.method_27879(RegenerationItems.REGENERATION_ENERGY, heldId,
                (stack, world, entity, seed) ->
                        entity != null ? 1f : 0f);

        // ── Timelord DNA ──────────────────────────────────────────────────
        class_5272.method_27879(RegenerationItems.TIMELORD_DNA, heldId,
                (stack, world, entity, seed) ->
                        entity != null ? 1f : 0f);
    }
}

/*
 * Applies each Timelord's regeneration-quality effects on every server tick. A static counter,
 * advanced once per server tick, drives a per-player schedule for MASTER quality, and a player's
 * schedule entry is dropped on disconnect. The 220-tick effects are re-added each tick, so they
 * last as long as the quality holds.
 */
package com.alledor.regeneration.event;

import com.alledor.regeneration.component.RegenerationComponents;
import com.alledor.regeneration.component.RegenerationData;
import com.alledor.regeneration.effect.RegenerationStatusEffects;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class RegenerationQualityHandler {
    private RegenerationQualityHandler() {}

    private static final int MADNESS_DURATION_TICKS = 220;
    private static final int MADNESS_EVENT_INTERVAL_TICKS = 6000;

    private static final int MADNESS_NAUSEA_TICKS = 200;
    private static final int MADNESS_STRENGTH_TICKS = 200;

    /**
     * Maps a player id to the globalTick at which their next MASTER burst is due; tickMaster
     * creates the entries lazily.
     */
    private static final Map<UUID, Long> nextMadnessEventTick = new HashMap<>();
    private static long globalTick = 0;

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(RegenerationQualityHandler::onServerTick);

        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            // Removing the entry means a reconnecting MASTER player starts a fresh 6000-tick wait.
            nextMadnessEventTick.remove(handler.method_32311().method_5667());
        });
    }

    private static void onServerTick(MinecraftServer server) {
        globalTick++;

        for (class_3222 player : server.method_3760().method_14571()) {
            RegenerationData data = RegenerationComponents.get(player);
            // Non-Timelord players are skipped, so nothing here adds or removes their effects.
            if (!data.isTimelord()) continue;

            switch (data.getQuality()) {
                // The 220-tick effect is re-added every tick, so it never runs out while the
                // quality stays FAILED, and MADNESS is stripped on each tick.
                case FAILED -> {
                    player.method_6092(
                            new class_1293(class_1294.field_5908, MADNESS_DURATION_TICKS, 0, true, false));
                    player.method_6016(RegenerationStatusEffects.MADNESS);
                }
                case PERFECT -> {
                    player.method_6092(new class_1293(class_1294.field_5926, MADNESS_DURATION_TICKS, 0,
                            true, false));
                    player.method_6016(RegenerationStatusEffects.MADNESS);
                }

                case MASTER -> tickMaster(player);
                // Any other quality only strips MADNESS.
                default -> player.method_6016(RegenerationStatusEffects.MADNESS);
            }
        }
    }

    private static void tickMaster(class_3222 player) {
        player.method_6092(new class_1293(RegenerationStatusEffects.MADNESS, MADNESS_DURATION_TICKS, 0,
                true, false));

        UUID uuid = player.method_5667();
        // The first MASTER tick schedules a burst 6000 ticks ahead: a player first seen at tick
        // 100 is due at 6100, then 12100. An entry kept from an earlier MASTER spell is reused, so
        // a due tick that has already passed fires at once.
        long dueAt = nextMadnessEventTick.computeIfAbsent(uuid, id -> globalTick + MADNESS_EVENT_INTERVAL_TICKS);

        if (globalTick >= dueAt) {
            // The burst effects are non-ambient with particles shown, unlike the continuous ones.
            player.method_6092(
                    new class_1293(class_1294.field_5916, MADNESS_NAUSEA_TICKS, 0, false, true));
            player.method_6092(
                    new class_1293(class_1294.field_5910, MADNESS_STRENGTH_TICKS, 0, false, true));
            nextMadnessEventTick.put(uuid, globalTick + MADNESS_EVENT_INTERVAL_TICKS);
        }
    }
}

package com.alledor.regeneration.event;

import com.alledor.regeneration.component.RegenerationComponents;
import com.alledor.regeneration.component.RegenerationData;
import com.alledor.regeneration.network.RegenerationNetworking;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Awards Evolution Points as a Timelord gains experience levels. Every 
 * {@value #LEVELS_PER_EP} experience levels are worth one EP.
 * 
 * Only levels rising above the recorded high watermark ({@link RegenerationData#getHighestXpLevelMilestone()})
 * are counted so spending down and re-levelling the same XP grants nothing.
 */
public final class EvolutionPointHandler {

    /** This many experience levels make one Evolution Point. */
    private static final int LEVELS_PER_EP = 4;

    /** Counts server ticks; experience levels are polled every 20 ticks. */
    private static int tickCounter = 0;

    private EvolutionPointHandler() {}

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(EvolutionPointHandler::onServerTick);
    }

    private static void onServerTick(MinecraftServer server) {
        tickCounter++;
        // Levels are checked once a second, every 20 ticks.
        if (tickCounter % 20 != 0) return;

        for (class_3222 player : server.method_3760().method_14571()) {
            RegenerationData data = RegenerationComponents.get(player);
            if (!data.isTimelord()) continue;

            int currentLevel = player.field_7520;
            int previousMilestone = data.getHighestXpLevelMilestone();
            // Levels at or below the watermark earn nothing, and losing levels never lowers it.
            if (currentLevel <= previousMilestone) continue;

            // This is for XP level gains
            int epBefore = previousMilestone / LEVELS_PER_EP;
            // Integer division: going from a watermark of 7 to level 13 gives 13/4 − 7/4 = 3 − 1 =
            // 2 EP.
            int epNow = currentLevel / LEVELS_PER_EP;
            int epEarned = epNow - epBefore;

            // Saved even when no EP is earned: going from 8 to 10 gives 0, but a later 12 still
            // gives 1 because 12/4 − 10/4 = 1.
            data.setHighestXpLevelMilestone(currentLevel);

            if (epEarned > 0) {
                int before = data.getEvolutionPoints();
				data.addEvolutionPoints(epEarned);
                // Measured after adding, so a gain smaller than epEarned is reported with the
                // capped suffix.
                int actuallyGained = data.getEvolutionPoints() - before;
                RegenerationNetworking.syncToClient(player);
                String suffix = (actuallyGained < epEarned) ? " (capped)" : "";
                player.method_7353(
                        class_2561.method_43470("Your biodata grows more complex -- +" + actuallyGained + " EP" + suffix + ".")
                                .method_27692(class_124.field_1075), false);
            }
        }
    }
}

/*
 * Static helpers act on one server player during regeneration and keep no state of their own. Some
 * change the player directly: healing, food, timed effects and velocity. The two summaries read
 * the player's RegenerationData through RegenerationComponents.get and render it as a plain debug
 * string or as styled chat text. The sound helpers build stop packets and send them to every
 * listed player who shares the player's world. lockMovement is meant to be undone by
 * unlockMovement, while holdPosition is repeated each tick.
 */
package com.alledor.regeneration.util;

import com.alledor.regeneration.component.RegenerationComponents;
import com.alledor.regeneration.component.RegenerationData;
import com.alledor.regeneration.sound.RegenerationSounds;

import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_161;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2770;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_5250;

/**
 * Stateless utility methods shared across systems.
 */
public final class RegenerationHelper {

    /**
     * The private constructor keeps the class from being instantiated, since every member is
     * static.
     */
    private RegenerationHelper() {}

    /** Sets health to 20% of max HP (min 4.0f) and adds a 5s absorption shield. */
    public static void applyImmediateRegenHealing(class_3222 player) {
        // The floor of 4.0 wins for small values: 20 gives max(4.0, 4.0) = 4.0, 10 gives 4.0, and
        // 40 gives 8.0.
        float safeHealth = Math.max(4.0f, player.method_6063() * 0.20f);
        player.method_6033(safeHealth);
        player.method_6092(new class_1293(
                class_1294.field_5898, 100, 1, false, false));
    }

    /** Fills food completely so the player doesn't starve mid-regeneration. */
    public static void applyFullFood(class_3222 player) {
        player.method_7344().method_7580(20);
        player.method_7344().method_7581(5.0f);
    }

    /** Grants status effects immediately after the new body forms. */
    public static void applyPostRegenEffects(class_3222 player) {
        player.method_6092(new class_1293(
                class_1294.field_5924, 200, 1, false, true));
        player.method_6092(new class_1293(
                class_1294.field_5918, 600, 0, false, true));
    }

    /** Freezes movement with status effects and stops horizontal and upward motion. */
    public static void lockMovement(class_3222 player, int durationTicks) {
        // Both effects run 20 ticks longer than the requested lock, so they do not lapse before
        // unlockMovement removes them early.
        player.method_6092(new class_1293(
                class_1294.field_5909, durationTicks + 20, 255, false, false));
        player.method_6092(new class_1293(
                class_1294.field_5913, durationTicks + 20, 128, false, false));
        // Horizontal motion is zeroed. A positive vertical speed becomes 0, so 0.42 goes to 0,
        // while -0.3 is kept and the player can still fall.
        player.method_18800(0, player.method_18798().field_1351 > 0 ? 0 : player.method_18798().field_1351, 0);
    }

    /**
     * Only the two effects added by lockMovement are removed, whatever time they have left.
     * Velocity is not restored.
     */
    public static void unlockMovement(class_3222 player) {
        player.method_6016(class_1294.field_5909);
        player.method_6016(class_1294.field_5913);
    }

    /** Call every tick during pending state to hold horizontal position. */
    public static void holdPosition(class_3222 player) {
        class_243 vel = player.method_18798();
        // Unlike lockMovement, this keeps the vertical speed whatever its sign, so upward motion
        // survives here.
        player.method_18800(0, vel.field_1351, 0);
    }

    /** Returns a debug summary of a player's current regeneration state. */
    public static String describeState(class_3222 player) {
        RegenerationData data = RegenerationComponents.get(player);

        // Non-Time Lords get a one-line answer, and none of the other fields are read for them.
        if (!data.isTimelord())
            return player.method_5477().getString() + " is not a Time Lord.";

        // A negative index means the original skin. Other indexes are shown one-based, so index 0
        // prints as "#1".
        String skinInfo = data.getSkinIndex() < 0
                ? "original skin"
                : "Time Lord skin #" + (data.getSkinIndex() + 1);

        String sequenceState;
        if (data.isPending()) {
            // Adding 19 before dividing by 20 rounds ticks up to whole seconds: 21 ticks gives 2s,
            // 20 gives 1s and 0 gives 0s. The delay limit of 3 is written in here and again in
            // buildInfoText.
            sequenceState = String.format("PENDING (countdown %ds, %d/%d delays used)",
                    (data.getPendingTimer() + 19) / 20,
                    data.getPendingExtensionsUsed(),
                    3);
        } else if (data.isRegenerating()) {
            sequenceState = "REGENERATING (tick "
                    + data.getRegenerationTimer() + "/"
                    + data.getRegenerationDurationTicks() + ")";
        } else {
            sequenceState = "stable";
        }

        // The cap of 12 is a literal here, as in buildInfoText. %06X pads the packed colour to six
        // uppercase hex digits, so 0xFF8000 prints as FF8000.
        return String.format(
                "%s: Time Lord, %d/%d regenerations, %s, flame=#%06X, %s, skin-change=%s",
                player.method_5477().getString(),
                data.getRegenerationCount(),
                12,
                sequenceState,
                data.getFlameColorPacked(),
                skinInfo,
                data.isSkinChangeEnabled() ? "ON" : "OFF"
        );
    }

    /** Builds the colored text summarising a player's regeneration state. */
    public static class_2561 buildInfoText(class_3222 player) {
        RegenerationData data = RegenerationComponents.get(player);
        String name = player.method_5477().getString();

        if (!data.isTimelord())
            return class_2561.method_43470("✦ " + name).method_27692(class_124.field_1080)
                    .method_10852(class_2561.method_43470(" is not a Time Lord.").method_27692(class_124.field_1063));

        String statusLine;
        class_124 statusColor;

        if (data.isPending()) {
            // The seconds are rounded up in the same way as in describeState.
            int secondsLeft = (data.getPendingTimer() + 19) / 20;
            statusLine = "Pending (" + secondsLeft + "s, " + data.getPendingExtensionsUsed() + "/3 delays used)";
            statusColor = class_124.field_1054;
        } else if (data.isRegenerating()) {
            // The cast truncates, so a progress of 0.999 shows as 99% rather than 100%.
            int pct = (int)(data.getRegenerationProgress() * 100);
            statusLine = "Regenerating (" + pct + "%)";
            statusColor = class_124.field_1076;
        } else {
            statusLine = "Stable";
            statusColor = class_124.field_1060;
        }

        String graceLine = null;
        if (data.isInGracePeriod()) {
            // Division floors at each step. For example, 1250 ticks gives 62 seconds, which
            // formats as "1:02".
            int graceSeconds = data.getGracePeriodTimer() / 20;
            int graceMin = graceSeconds / 60;
            int graceSec = graceSeconds % 60;
            graceLine = String.format("%d:%02d", graceMin, graceSec);
        }

        String skinInfo = data.getSkinIndex() < 0 ? "original" : "Time Lord #" + (data.getSkinIndex() + 1);

        // Each label and value is its own styled sibling appended in order. Skin has no newline
        // before it, so it sits on the Flame line after three spaces.
        class_5250 info = class_2561.method_43470("✦ " + name + " — Time Lord\n").method_27692(class_124.field_1065)
                .method_10852(class_2561.method_43470("Regenerations: ").method_27692(class_124.field_1068)
                        .method_10852(class_2561.method_43470(data.getRegenerationCount() + " / 12").method_27692(class_124.field_1075)))
                .method_10852(class_2561.method_43470("\nStatus: ").method_27692(class_124.field_1068)
                        .method_10852(class_2561.method_43470(statusLine).method_27692(statusColor)))
                .method_10852(class_2561.method_43470("\nFlame: ").method_27692(class_124.field_1068)
                        .method_10852(class_2561.method_43470(String.format("#%06X", data.getFlameColorPacked())).method_27692(class_124.field_1054)))
                .method_10852(class_2561.method_43470("   Skin: ").method_27692(class_124.field_1068)
                        .method_10852(class_2561.method_43470(skinInfo).method_27692(class_124.field_1075))
                        .method_10852(class_2561.method_43470(data.isSkinChangeEnabled() ? " (changes)" : " (fixed)").method_27692(class_124.field_1080)));

        // The grace line is appended to the already built text only while a grace period is
        // active.
        if (graceLine != null) {
            info.method_10852(class_2561.method_43470("\nGrace Period: ").method_27692(class_124.field_1068)
                    .method_10852(class_2561.method_43470(graceLine + " remaining").method_27692(class_124.field_1075)));
        }

        return info;
    }

    /** Sends a sound-stop packet for one specific regeneration sound to all players in the world. */
    public static void stopRegenerationSound(class_3222 player, String regenerationVersion) {
        // The packet names one sound in the shared category, so only that sound is stopped and
        // others keep playing.
        class_2770 packet = new class_2770(
                RegenerationSounds.getRegenSound(regenerationVersion).method_14833(), class_3419.field_15248);
        // The loop covers the server's whole player list. It sends only to players whose world is
        // the same object as the given player's world, the player included.
        for (class_3222 nearby : player.method_5682().method_3760().method_14571()) {
            if (nearby.method_37908() == player.method_37908())
                nearby.field_13987.method_14364(packet);
        }
    }

    /** Stops the hand-glow and critical-stage sounds for all players in the world. */
    public static void stopPendingSounds(class_3222 player) {
        // Both packets are built once and reused for every recipient in the loop.
        class_2770 handGlowPacket = new class_2770(
                RegenerationSounds.HAND_GLOW.method_14833(), class_3419.field_15248);
        class_2770 criticalStagePacket = new class_2770(
                RegenerationSounds.CRITICAL_STAGE.method_14833(), class_3419.field_15248);
        for (class_3222 nearby : player.method_5682().method_3760().method_14571()) {
            if (nearby.method_37908() == player.method_37908()) {
                nearby.field_13987.method_14364(handGlowPacket);
                nearby.field_13987.method_14364(criticalStagePacket);
            }
        }
    }

    /** Grants one criterion of a mod advancement to a player. */
    public static boolean grantAdvancement(class_3222 player, String advancementId, String criterionName) {
        // With no server there is no advancement lookup, so the method reports false.
        if (player.method_5682() == null) return false;
        // Ids are always placed in the "regeneration" namespace, so callers pass only the path.
        class_2960 id = new class_2960("regeneration", advancementId);
        class_161 advancement = player.method_5682().method_3851().method_12896(id);
        // An unknown id returns false rather than throwing.
        if (advancement == null) return false;
        // The boolean comes straight from the award call on the player's advancement tracker for
        // the named criterion.
        return player.method_14236().method_12878(advancement, criterionName);
    }
}

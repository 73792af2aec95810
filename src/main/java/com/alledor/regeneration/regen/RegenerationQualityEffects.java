package com.alledor.regeneration.regen;

import com.alledor.regeneration.component.RegenerationData;
import com.alledor.regeneration.config.RegenConfig;
import com.alledor.regeneration.sound.RegenerationSounds;

import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_2561;
import net.minecraft.class_2767;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.class_6880;

/**
 * Applies and announces the effects of the quality rolled at regeneration start.
 *
 *   FAILED   →  darker flames + -1♥ max health
 *   PERFECT  →  brighter flames + +3♥ max health
 *   MASTER   →  normal flames + no HP change + chat message + drum sound
 *   STANDARD →  nothing happens
 */
public final class RegenerationQualityEffects {

    private RegenerationQualityEffects() {}

    // UUID for the attribute modifier — fixed so it can be updated without duplicating
    private static final UUID MAX_HEALTH_MODIFIER_ID =
            UUID.fromString("7c9a1b2d-3e4f-4a5b-8c6d-1e2f3a4b5c6d");

    /**
     * Applies the quality to the player and their RegenerationData.
     */
    public static void rollAndApply(class_3222 player, RegenerationData data) {
        RegenerationQuality quality;
        // A forced quality replaces the random roll. It is cleared as soon as it is read, so it
        // covers only this one regeneration.
        if (data.getForcedNextQuality() != null) {
            // Consume the forced quality — one use only
            quality = data.getForcedNextQuality();
            data.clearForcedNextQuality();
        } else {
            quality = RegenerationQuality.rollRandom();
        }

        data.setQuality(quality);

        applyMaxHealthModifier(player, quality);
        // The tint is applied to the colour already stored, so repeated FAILED or PERFECT rolls
        // build on the previous result.
        adjustFlameColor(data, quality);
        announceQuality(player, quality);
    }

    // ── Announcements ───────────────────────────────────────────────────────

    private static void announceQuality(class_3222 player, RegenerationQuality quality) {
        switch (quality) {
            case FAILED -> player.method_7353(
                    class_2561.method_43470("Something went wrong. This regeneration feels... off.")
                            .method_27692(class_124.field_1061), false);

            case PERFECT -> player.method_7353(
                    class_2561.method_43470("This regeneration feels perfect.")
                            .method_27692(class_124.field_1060), false);

            case MASTER -> {
                // Only the MASTER message includes the player's name. FAILED and PERFECT use fixed
                // text.
                player.method_5682().method_3760().method_43514(
                        class_2561.method_43470(player.method_5477().getString() + " can hear the never ending drums.")
                                .method_27695(class_124.field_1064, class_124.field_1067),
                        false);
                playMasterDrumSound(player);
            }

            default -> {}
        }
    }

    private static void playMasterDrumSound(class_3222 player) {
        player.field_13987.method_14364(new class_2767(
                class_6880.method_40223(RegenerationSounds.MASTER_DRUM_BEAT),
                class_3419.field_15248,
                player.method_23317(), player.method_23318(), player.method_23321(),
                (float) RegenConfig.INSTANCE.volume,
                1.0f,
                player.method_6051().method_43055()));
    }

    // ── Max health modifier ──────────────────────────────────────────────────

    /**
     * Adds or removes a max-health bonus using an AttributeModifier.
     * Always removes the previous one before applying a new one, so the
     * modifier never stacks.
     */
    private static void applyMaxHealthModifier(class_3222 player, RegenerationQuality quality) {
        class_1324 attr =
                player.method_5996(class_5134.field_23716);
        if (attr == null) return;

        // Remove any previously applied modifier
        if (attr.method_6199(MAX_HEALTH_MODIFIER_ID) != null) {
            attr.method_6200(MAX_HEALTH_MODIFIER_ID);
        }

        // base +3♥ (6 HP) on Perfect, base -1♥ (2 HP) on Failed, +/-0 for STANDARD & MASTER
        double bonus = switch (quality) {
            case FAILED -> -2.0;
            case PERFECT -> 6.0;
            default -> 0.0;
        };

        // No modifier is added for a zero bonus, so STANDARD and MASTER end up with no quality
        // modifier at all.
        if (bonus != 0.0) {
            attr.method_26837(new class_1322(
                    MAX_HEALTH_MODIFIER_ID,
                    "regencraft_quality_max_health",
                    bonus,
                    class_1322.class_1323.field_6328));
        }

        // Clamp current health so it never exceeds the new maximum
        if (player.method_6032() > player.method_6063()) {
            player.method_6033(player.method_6063());
        }
    }

    // ── Flame colour adjustment ──────────────────────────────────────────────

    /**
     * Adjusts the flame colour stored in RegenerationData.
     * Only applies for FAILED and PERFECT — all other qualities are no-ops.
     */
    private static void adjustFlameColor(RegenerationData data, RegenerationQuality quality) {
        if (quality != RegenerationQuality.FAILED && quality != RegenerationQuality.PERFECT) return;

        int r = data.getFlameR();
        int g = data.getFlameG();
        int b = data.getFlameB();

        if (quality == RegenerationQuality.FAILED) {
            // 40% toward a dark warm brownish tone
            r = lerp(r, 110, 0.4);
            g = lerp(g, 95,  0.4);
            b = lerp(b, 70,  0.4);
        } else {
            // 30% toward pure bright white
            r = lerp(r, 255, 0.3);
            g = lerp(g, 255, 0.3);
            b = lerp(b, 255, 0.3);
        }

        data.setFlameColor(r, g, b);
    }

    private static int lerp(int from, int to, double t) {
        // The result always lies between from and to, so channels already in 0–255 stay in range.
        // Math.round rounds halves up (76.5 → 77).
        return (int) Math.round(from + (to - from) * t);
    }
}

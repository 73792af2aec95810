/*
 * Holds, in static fields, the local player's regeneration state as last delivered by update, so
 * client code can query it without asking the server. update overwrites every field in one call,
 * and reset restores the same defaults the field initializers use, so the two must be kept in step
 * when a field is added. The query methods return the stored values directly, except a few derived
 * ones: timer ticks become progress fractions, and remaining pending extensions are computed from
 * the used count.
 */
package com.alledor.regeneration.network;

import com.alledor.regeneration.component.RegenerationData;
import com.alledor.regeneration.regen.RegenerationVersions;

import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Client-side cache of the state the server tells us about ourselves.
 */
@Environment(EnvType.CLIENT)
public final class ClientRegenerationCache {

    // ---- Basic regen state ----
    private static boolean isTimelord = false;
    private static int regenCount = 0;
    private static boolean isRegenerating = false;
    private static int regenTimer = 0;
    /**
     * Packed 0xRRGGBB default flame colour (orange); reset writes the same literal.
     */
    private static int flameColor = 0xFF8000;
    private static boolean skinChangeEnabled = true;

    // ---- Pending ----
    private static boolean isPending = false;
    private static int pendingTimer = 0;
    private static int pendingExtensionsUsed = 0;

    // ---- Variant data ----
    private static String regenerationVersion = "default";
    /**
     * Default cap of 12 regenerations until the first update arrives; reset repeats this value.
     */
    private static int maxRegenerations = 12;
    private static int evolutionPoints = 0;
    private static Set<String> unlockedEvolutions = Set.of();
    private static String quality = "STANDARD";

    private ClientRegenerationCache() {}

    /**
     * Replaces every cached value at once with no validation. The unlockedEvos set is stored by
     * reference, not copied, so hasEvolution reads whatever set the caller passed.
     */
    public static void update(
            boolean timelord, int count, boolean regenerating, int timer,
            int flameColorPacked, boolean skinChange,
            boolean pending, int pendingTimerTicks, int pendingExtUsed,
            String version, int maxRegens,
            int evoPoints, Set<String> unlockedEvos, String rolledQuality
    ) {
        isTimelord = timelord;
        regenCount = count;
        isRegenerating = regenerating;
        regenTimer = timer;
        flameColor = flameColorPacked;
        skinChangeEnabled = skinChange;

        isPending = pending;
        pendingTimer = pendingTimerTicks;
        pendingExtensionsUsed = pendingExtUsed;

        regenerationVersion = version;
        maxRegenerations = maxRegens;
        evolutionPoints = evoPoints;
        unlockedEvolutions = unlockedEvos;
        quality = rolledQuality;
    }

    /**
     * Must mirror the field initializers exactly so a reset cache looks the same as a fresh one.
     */
    public static void reset() {
        isTimelord = false;
        regenCount = 0;
        isRegenerating = false;
        regenTimer = 0;
        flameColor = 0xFF8000;
        skinChangeEnabled = true;
        isPending = false;
        pendingTimer = 0;
        pendingExtensionsUsed = 0;
        regenerationVersion = "default";
        maxRegenerations = 12;
        evolutionPoints = 0;
        unlockedEvolutions = Set.of();
        quality = "STANDARD";
    }

    // ---- Queries ----

    public static boolean isTimelord() { return isTimelord; }
    public static int getRegenerationCount() { return regenCount; }
    public static boolean isRegenerating() { return isRegenerating; }
    public static int getRegenerationTimer() { return regenTimer; }
    public static int getFlameColor() { return flameColor; }
    public static boolean isSkinChangeEnabled() { return skinChangeEnabled; }

    public static boolean isPending() { return isPending; }
    public static int getPendingTimer() { return pendingTimer; }
    public static int getPendingExtensionsUsed() { return pendingExtensionsUsed; }
    public static int getPendingExtensionsRemaining() {
        // Three extensions are allowed in total: 1 used gives 2 remaining, and 5 used clamps to 0
        // instead of going negative.
        return Math.max(0, 3 - pendingExtensionsUsed);
    }

    public static float getPendingProgress() {
        if (!isPending) return 0;
        // Rises as pendingTimer falls: a timer of 0 gives 1.0, and a timer equal to
        // PENDING_SEGMENT_TICKS gives 0. Any larger timer would go negative, so it is clamped to
        // 0.
        return Math.max(0f, 1.0f - pendingTimer / (float) RegenerationData.PENDING_SEGMENT_TICKS);
    }

    public static float getRegenerationProgress() {
        if (!isRegenerating) return 0;
        // The duration depends on the cached version. The ratio is not clamped, so a timer of 30
        // with a duration of 60 gives 0.5, and a timer past the duration exceeds 1.
        int duration = RegenerationVersions.durationTicks(regenerationVersion);
        return (float) regenTimer / duration;
    }

    public static String getRegenerationVersion() { return regenerationVersion; }
    public static int getMaxRegenerations() { return maxRegenerations; }
    public static int getEvolutionPoints() { return evolutionPoints; }

    public static boolean hasEvolution(String id) {
        // Exact, case-sensitive membership test against the last set received.
        return unlockedEvolutions.contains(id);
    }

    public static Set<String> getUnlockedEvolutions() { return unlockedEvolutions; }

    /** "STANDARD" | "MASTER" — what quality this regen rolled. */
    public static String getQuality() { return quality; }

    /**
     * Case-sensitive match, so "master" or any other string counts as not MASTER.
     */
    public static boolean isMasterQuality() { return "MASTER".equals(quality); }
}

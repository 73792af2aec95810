/*
 * Keeps per-player regeneration animation state on the client in a concurrent map keyed by UUID.
 * playAnimation turns a version string into an animation name, an optional animation file and a
 * length in seconds, and resets the clock. tickAnimation advances that clock by tickDelta.
 * stopAnimation clears the state and raises a one-shot flag that consumePendingModelReset hands
 * out once. The getters read the same records, and getActivePlayerUuids reports which players
 * currently have an animation set.
 */
package com.alledor.regeneration.client;

import com.alledor.regeneration.RegenerationMod;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class RegenAnimationController {

    /**
     * One record per player. A null currentAnimation is what marks the player as idle for
     * tickAnimation and getActivePlayerUuids.
     */
    public static class AnimationState {
        public String currentAnimation = null;
        public String currentAnimationFile = null;
        /**
         * Holds the requested version string exactly as passed, even when an unknown version falls
         * into the default branch.
         */
        public String currentVersion = null;
        public float  animationDuration = 0;
        public float  animationTime = 0;
        /**
         * Remembers which animation the clock was last counting for. A mismatch with
         * currentAnimation makes the next tick restart animationTime from zero.
         */
        public String lastAnim = null;
        /**
         * Set by stopAnimation and cleared by consumePendingModelReset, so each stop is reported
         * once.
         */
        public boolean pendingModelReset = false;

    }

    private static final Map<UUID, AnimationState> playerStates = new ConcurrentHashMap<>();

    public static AnimationState getState(UUID playerUuid) {
        // Because of computeIfAbsent, every getter, including the read-only ones, inserts an empty
        // state for an unseen UUID. Entries leave the map only through removePlayer.
        return playerStates.computeIfAbsent(playerUuid, k -> new AnimationState());
    }

    public static void removePlayer(UUID playerUuid) {
        playerStates.remove(playerUuid);
    }

    // ── Версии ───────────────────────────────────────────────────────

    public static void playAnimation(UUID playerUuid, String version) {
        AnimationState state = getState(playerUuid);

        // Clearing lastAnim makes the next tickAnimation restart the clock even when the same
        // animation is played again.
        state.currentVersion   = version;
        state.animationTime    = 0;
        state.lastAnim         = null;

        // Each known version picks an animation name, a resource file name and a duration in
        // seconds. Any other string, a typo included, gets the same values as "default".
        switch (version) {
            case "default":
                state.currentAnimation     = "animation.model.matt_smith_regen";
                state.currentAnimationFile = "regen_default.animation.json";
                state.animationDuration    = 51.3f;
                break;
            case "regen_0":
                state.currentAnimation     = "animation.model.regen_0";
                state.currentAnimationFile = "regen_0.animation.json";
                state.animationDuration    = 15.0f;
                break;
            case "regen_1":
                state.currentAnimation     = "animation.model.regen_1";
                state.currentAnimationFile = "regen_1.animation.json";
                state.animationDuration    = 13.0f;
                break;
            case "regen_2":
                state.currentAnimation     = "animation.model.regen_2";
                state.currentAnimationFile = "regen_2.animation.json";
                state.animationDuration    = 15.0f;
                break;
            case "regen_3":
                state.currentAnimation     = "animation.model.regen_3";
                state.currentAnimationFile = "regen_3.animation.json";
                state.animationDuration    = 14.5f;
                break;
            case "regen_4":
                state.currentAnimation     = "animation.model.regen_4";
                state.currentAnimationFile = "regen_4.animation.json";
                state.animationDuration    = 10.0f;
                break;
            case "regen_5":
                state.currentAnimation     = "animation.model.regen_5";
                state.currentAnimationFile = "regen_5.animation.json";
                state.animationDuration    = 11.0f;
                break;
            case "regen_6":
                state.currentAnimation     = "animation.model.regen_6";
                state.currentAnimationFile = "regen_6.animation.json";
                state.animationDuration    = 10.0f;
                break;
            case "regen_7":
                state.currentAnimation     = "animation.model.regen_7";
                state.currentAnimationFile = "regen_7.animation.json";
                state.animationDuration    = 12.0f;
                break;
            case "troughton":
                state.currentAnimation     = "animation.model.regen_troughton";
                // troughton keeps currentAnimation set but leaves the file null, so
                // getCurrentAnimationFile returns null for it.
                state.currentAnimationFile = null;
                state.animationDuration    = 16.5f;
                break;
            case "watcher":
                state.currentAnimation     = "animation.model.regen_watcher";
                state.currentAnimationFile = "watcher.animation.json";
                state.animationDuration    = 17.0f;
                break;
            case "blue_sparkle":
                state.currentAnimation     = "animation.model.blues_regen";
                state.currentAnimationFile = "blues_regen.animation.json";
                state.animationDuration    = 22.0417f;
                break;
            default:
                state.currentAnimation     = "animation.model.matt_smith_regen";
                state.currentAnimationFile = "regen_default.animation.json";
                state.animationDuration    = 51.3f;
                break;
        }

        RegenerationMod.LOGGER.info("[REGEN DEBUG] playAnimation for {} → version='{}' anim='{}' file='{}' duration={}s",
                playerUuid, version, state.currentAnimation, state.currentAnimationFile, state.animationDuration);
    }

    public static void stopAnimation(UUID playerUuid) {
        AnimationState state = getState(playerUuid);
        state.currentAnimation = null;
        state.currentAnimationFile = null;
        state.currentVersion   = null;
        // Raising the flag after clearing the fields lets a later consumePendingModelReset react
        // to this stop once.
        state.pendingModelReset = true;

        state.lastAnim         = null;
        state.animationTime    = 0;
    }

    // ── Тик анимации ─────────────────────────────────────────────────

    public static void tickAnimation(UUID playerUuid, float tickDelta) {
        AnimationState state = getState(playerUuid);

        // With no animation the clock is held at zero and lastAnim is cleared, so a later play
        // starts fresh.
        if (state.currentAnimation == null) {
            state.animationTime = 0;
            state.lastAnim      = null;
            return;
        }

        // The first tick after a new or replayed animation zeroes the clock before adding this
        // tick's time.
        if (!state.currentAnimation.equals(state.lastAnim)) {
            state.animationTime = 0;
            state.lastAnim      = state.currentAnimation;
        }

        // tickDelta is divided by 20 to turn ticks into seconds, matching the durations above. A
        // tickDelta of 1.0 adds 0.05 s, so the 15 s regen_0 reaches its duration after 300 such
        // ticks. Nothing here clamps animationTime at animationDuration or clears the animation.
        state.animationTime += tickDelta / 20.0f;
    }

    // ── Геттеры ──────────────────────────────────────────────────────

    public static String getCurrentAnimation(UUID playerUuid)          { return getState(playerUuid).currentAnimation; }
    public static String getCurrentAnimationFile(UUID playerUuid)      { return getState(playerUuid).currentAnimationFile; }
    public static String getCurrentVersion(UUID playerUuid)            { return getState(playerUuid).currentVersion; }
    public static float getAnimationDuration(UUID playerUuid)          { return getState(playerUuid).animationDuration; }
    public static float getAnimationTime(UUID playerUuid)              { return getState(playerUuid).animationTime; }

    /** Возвращает true один раз после stopAnimation */
    public static boolean consumePendingModelReset(UUID playerUuid) {
        AnimationState state = getState(playerUuid);
        // Reading clears the flag, so a second call returns false until the next stopAnimation.
        // For an unseen UUID this creates a state and returns false.
        if (state.pendingModelReset) {
            state.pendingModelReset = false;
            return true;
        }
        return false;
    }

    // ── Локальный игрок ──────────────────────────────────────────────

    public static String getCurrentVersion() {
        // Returns null when either the client instance or its local player field is null.
        // Otherwise it looks up state by the player's UUID through the UUID-keyed overload.
        class_310 mc = class_310.method_1551();
        return mc != null && mc.field_1724 != null ? getCurrentVersion(mc.field_1724.method_5667()) : null;
    }
    public static String getCurrentAnimation() {
        class_310 mc = class_310.method_1551();
        return mc != null && mc.field_1724 != null ? getCurrentAnimation(mc.field_1724.method_5667()) : null;
    }

    /**
     * Builds a new set, so callers can iterate it while states keep changing. Players whose
     * currentAnimation is null are left out even though their entry stays in the map.
     */
    public static Set<UUID> getActivePlayerUuids() {
        Set<UUID> result = new HashSet<>();
        for (Map.Entry<UUID, AnimationState> entry : playerStates.entrySet()) {
            if (entry.getValue().currentAnimation != null) {
                result.add(entry.getKey());
            }
        }
        return result;
    }
}

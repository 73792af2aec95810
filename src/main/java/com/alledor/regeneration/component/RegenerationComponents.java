package com.alledor.regeneration.component;

import com.alledor.regeneration.RegenerationMod;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1657;

/**
 * ════════════════════════════════════════════════════════════
 * RegenerationComponents — In-Memory Player Data Registry
 * ════════════════════════════════════════════════════════════
 *
 * Player data is stored in a map keyed to the player's UUID, so every
 * caller sees the same live object for the same player.
 *
 *
 *  HOW TO PERSIST DATA (optional)
 * ─────────────────────────────────────────────────────────
 *  Hook RegenerationData.CODEC / copyFrom() into your mod's
 *  SaveData handler for overworld save files.
 *
 * ════════════════════════════════════════════════════════════
 */
public class RegenerationComponents {

    // Map: player UUID → RegenerationData
    private static final Map<UUID, RegenerationData> dataMap = new HashMap<>();

    // ────────────────────────────────────────────────────────
    //  Initialisation
    // ────────────────────────────────────────────────────────

    /**
     * Call once during onInitialize(). Only logs that the registry is ready.
     */
    public static void register() {
        RegenerationMod.LOGGER.debug("[Regeneration] RegenerationComponents ready.");
    }

    // ────────────────────────────────────────────────────────
    //  Public API
    // ────────────────────────────────────────────────────────

    /** Get or auto-create the RegenerationData for a player.
     *  Always returns the same live object for the same player UUID —
     *  safe to mutate in-place. */
    public static RegenerationData get(class_1657 player) {
        // Creates a default entry on first access, so this never returns null. Every caller gets
        // the one object held in the map for that UUID.
        return dataMap.computeIfAbsent(player.method_5667(), uuid -> new RegenerationData());
    }

    /** Stores the given data for the player, replacing any existing entry. */
    public static void save(class_1657 player, RegenerationData data) {
        // Later get() calls return the object passed here. Any object a caller fetched earlier is
        // no longer in the map, and changes to it are not seen.
        dataMap.put(player.method_5667(), data);
    }

    /** Remove cached data for a player (call on disconnect if desired). */
    public static void remove(UUID uuid) {
        // Data lives only in memory. The next get() for this UUID starts again from defaults.
        dataMap.remove(uuid);
    }

    /** Clear all data (e.g. on world unload). */
    public static void clearAll() {
        // Every player reverts to default data on their next get().
        dataMap.clear();
    }

    // ────────────────────────────────────────────────────────
    //  Convenience helpers
    // ────────────────────────────────────────────────────────

    /** Returns true if the player is a Timelord with regens remaining
     *  and is not currently regenerating, pending or in a grace period. */
    public static boolean canRegenerate(class_1657 player) {
        // Even a read-only check like this inserts a default entry for a player not yet in the
        // map.
        RegenerationData data = get(player);
        return data.isTimelord()
                && data.getRegenerationCount() > 0
                && !data.isRegenerating()
                && !data.isPending()
                && !data.isInGracePeriod();
    }

    /** Returns true if the player can voluntarily call a regeneration.
     *  Same conditions as canRegenerate(). */
    public static boolean canVoluntarilyRegenerate(class_1657 player) {
        return canRegenerate(player);
    }
}

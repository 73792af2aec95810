package com.alledor.regeneration.evolution;

import java.util.Set;

/**
 * Evolutions that exist in the registry but cannot yet be unlocked.
 */
public final class EvolutionWip {
    private EvolutionWip() {}

    /**
     * These ids stay registered and forceGrant can still give them; only canUnlock refuses them. A
     * misspelled id here leaves that evolution unlockable.
     */
    private static final Set<String> WIP_IDS = Set.of(
            "biological_corruption_resistance",
            "biological_rapid_tissue_repair",
            "temporal_precognition",
            "matrix_efficient_crafting",
            "adaptive_nether_adaptation"
    );

    public static boolean isWip(String evolutionId) {
        return WIP_IDS.contains(evolutionId);
    }
}

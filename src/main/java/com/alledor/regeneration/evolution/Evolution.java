package com.alledor.regeneration.evolution;

import java.util.List;

/**
 * A single node in an evolution tree.
 *
 * @param id            unique identifier
 * @param route         which tree this belongs to
 * @param displayName   node label shown in the evolution screen
 * @param description   tooltip text
 * @param cost          EP spent to unlock this node
 * @param prerequisites evolution IDs that must already be unlocked before this
 *                      one becomes available; copied into an immutable list
 * @param gridX         horizontal column position in the tree screen
 * @param gridY         vertical row position in the tree screen
 * @param effectType    what gameplay effect this unlock grants
 * @param magnitude     the strength of this unlock's effect, in whatever unit
 *                      {@code effectType} implies, or {@code 0} for purely
 *                      binary unlocks
 */
public record Evolution(
        String id,
        EvolutionRoute route,
        String displayName,
        String description,
        int cost,
        List<String> prerequisites,
        int gridX,
        int gridY,
        EvolutionEffectType effectType,
        double magnitude
) {
    public Evolution {
        // List.copyOf keeps the record immutable even if the caller's list changes later. It
        // throws NullPointerException on a null list or a null element, so a root node must pass
        // List.of().
        prerequisites = List.copyOf(prerequisites);
    }
}

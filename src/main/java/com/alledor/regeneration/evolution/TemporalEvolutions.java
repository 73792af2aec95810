/*
 * Defines the Temporal route's six evolutions as an immutable list loaded by EvolutionRegistry.
 * Everything past the section hangs off temporal_time_dilation, which splits into
 * temporal_accelerated_reflexes, leading to temporal_blink_of_an_eye, and temporal_reflexes,
 * leading to temporal_precognition. That last id is in EvolutionWip, so canUnlock always refuses
 * it and only forceGrant can add it. Each entry follows the ids it depends on.
 */
package com.alledor.regeneration.evolution;

import java.util.List;

public final class TemporalEvolutions {
    /**
     * Also a key in EvolutionRewards, so this entry carries an item reward and revokeCascade never
     * removes it.
     */
    public static final String SECTION_ID = "temporal_section";

    private TemporalEvolutions() {}

    /**
     * Route chain:
     *   temporal_section -> temporal_time_dilation -> temporal_accelerated_reflexes -> temporal_blink_of_an_eye
     *   temporal_section -> temporal_time_dilation -> temporal_reflexes -> temporal_precognition (WIP)
     */
    public static final List<Evolution> ALL = List.of(
        new Evolution(SECTION_ID, EvolutionRoute.TEMPORAL,
            "Temporal",
            "Time itself starts to bend around you.",
            1, List.of(CoreEvolutions.THE_WATCH_OPENS_ID),
            0, 0, EvolutionEffectType.NONE, 0
        ),

        new Evolution("temporal_time_dilation", EvolutionRoute.TEMPORAL,
            "Time Dilation",
            "Work and mine faster.",
            2, List.of(SECTION_ID),
            0, 0, EvolutionEffectType.HASTE, 0
        ),
        new Evolution("temporal_accelerated_reflexes", EvolutionRoute.TEMPORAL,
            "Quick Reflexes",
            "Attack faster.",
            2, List.of("temporal_time_dilation"),
            0, 0, EvolutionEffectType.ATTACK_SPEED_BOOST, 0.15
        ),
        new Evolution("temporal_blink_of_an_eye", EvolutionRoute.TEMPORAL,
            "Blink of an Eye",
            "Cheat death once every 10 minutes.",
            15, List.of("temporal_accelerated_reflexes"),
            0, 0, EvolutionEffectType.SURVIVE_FATAL_ONCE, 10
        ),
        new Evolution("temporal_reflexes", EvolutionRoute.TEMPORAL,
            "Danger Sense",
            "Take less damage from surprise hits.",
            2, List.of("temporal_time_dilation"),
            0, 0, EvolutionEffectType.CRIT_DAMAGE_REDUCTION, 0.20
        ),
        new Evolution("temporal_precognition", EvolutionRoute.TEMPORAL,
            "Precognition",
            "Sense danger before it strikes.",
            2, List.of("temporal_reflexes"),
            0, 0, EvolutionEffectType.NONE, 0
        )
    );
}

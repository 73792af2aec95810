/*
 * Defines the Adaptive route's five evolutions as one immutable list. The section node is gated on
 * the core evolution, and two chains of two nodes each fan off it. Each entry's prerequisite
 * appears earlier in this list or in CoreEvolutions.
 */
package com.alledor.regeneration.evolution;

import java.util.List;

/**
 * The Adaptive section.
 *
 * Two branches fan off the section node:
 *
 *     Section → Desert Adaptation → Trial by Fire
 *     Section → Aquatic Adaptation → Cold Resistance
 */
public final class AdaptiveEvolutions {
    private AdaptiveEvolutions() {}

    /**
     * The route's other nodes reach the core evolution through this id.
     */
    public static final String SECTION_ID = "adaptive_section";

    /**
     * Costs total 10 across the route. Trial by Fire adds 0.05 to the summed regeneration-duration
     * reduction, which EvolutionEffects caps at 0.60. The other nodes carry magnitude 0 and count
     * only through EvolutionEffects.has by their type. All grid positions are 0.
     */
    public static final List<Evolution> ALL = List.of(
            new Evolution(SECTION_ID, EvolutionRoute.ADAPTIVE, "Adaptive",
                    "Your body learns to survive anywhere.", 1,
                    List.of(CoreEvolutions.THE_WATCH_OPENS_ID), 0, 0, EvolutionEffectType.NONE, 0.0),

            new Evolution("adaptive_desert_adaptation", EvolutionRoute.ADAPTIVE, "Desert Adaptation",
                    "Immune to fire and lava.", 2,
                    List.of(SECTION_ID), 0, 0, EvolutionEffectType.FIRE_IMMUNITY, 0.0),

            new Evolution("adaptive_nether_adaptation", EvolutionRoute.ADAPTIVE, "Trial by Fire",
                    "Fully at home in the harshest heat.", 3,
                    List.of("adaptive_desert_adaptation"), 0, 0, EvolutionEffectType.REGEN_DURATION_REDUCTION, 0.05),

            new Evolution("adaptive_aquatic_adaptation", EvolutionRoute.ADAPTIVE, "Aquatic Adaptation",
                    "Breathe underwater, swim faster.", 2,
                    List.of(SECTION_ID), 0, 0, EvolutionEffectType.WATER_BREATHING, 0.0),

            new Evolution("adaptive_cold_resistance", EvolutionRoute.ADAPTIVE, "Cold Resistance",
                    "Never freeze in the cold.", 2,
                    List.of("adaptive_aquatic_adaptation"), 0, 0, EvolutionEffectType.NO_FREEZE, 0.0)
    );
}

/*
 * Defines the Artron route's five evolutions as one immutable list. Artron Reserves, behind the
 * section node, is the fork point: Radiance and Energy Harvest both require it, and Static
 * Discharge requires Energy Harvest.
 */
package com.alledor.regeneration.evolution;

import java.util.List;

/**
 * The Artron Energy section.
 *
 * Layout:
 *
 *     Section(1) → Artron Reserves(1) → Radiance(2)
 *                          ↓
 *                  Energy Harvest(2)
 *                          ↓
 *                  Static Discharge(2)
 */
public final class ArtronEvolutions {
    private ArtronEvolutions() {}

    /**
     * The route's other nodes reach the core evolution through this id.
     */
    public static final String SECTION_ID = "artron_section";

    /**
     * Costs total 8. Energy Harvest carries 0.10 and Static Discharge 0.25 as magnitudes of their
     * effect types, which sumMagnitude adds up per type. Reserves and Radiance carry 0, so they
     * count only through EvolutionEffects.has. All grid positions are 0.
     */
    public static final List<Evolution> ALL = List.of(
            new Evolution(SECTION_ID, EvolutionRoute.ARTRON, "Artron",
                    "Regeneration energy lingers in your body.", 1,
                    List.of(CoreEvolutions.THE_WATCH_OPENS_ID), 0, 0, EvolutionEffectType.NONE, 0.0),

            new Evolution("artron_battery", EvolutionRoute.ARTRON, "Artron Reserves",
                    "Slowly restore hunger over time.", 1,
                    List.of(SECTION_ID), 0, 0, EvolutionEffectType.HUNGER_REGEN, 0.0),
            new Evolution("artron_radiance", EvolutionRoute.ARTRON, "Artron Radiance",
                    "Heal a little faster naturally.", 2,
                    List.of("artron_battery"), 0, 0, EvolutionEffectType.HEALTH_REGEN_BOOST, 0.0),

            new Evolution("artron_energy_overflow", EvolutionRoute.ARTRON, "Energy Harvest",
                    "Boss kills sometimes grant bonus EP.", 2,
                    List.of("artron_battery"), 0, 0, EvolutionEffectType.KILL_EP_CHANCE, 0.10),
            new Evolution("artron_static_discharge", EvolutionRoute.ARTRON, "Static Discharge",
                    "Melee hits sometimes slow enemies.", 2,
                    List.of("artron_energy_overflow"), 0, 0, EvolutionEffectType.MELEE_SLOW_ON_HIT, 0.25)
    );
}

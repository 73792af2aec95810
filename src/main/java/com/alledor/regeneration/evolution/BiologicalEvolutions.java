/*
 * Defines the Biological route's eleven evolutions as one immutable list of two linear chains
 * fanning off the section node. The first chain, from Twin Hearts to Swift Renewal, stacks
 * regeneration-duration reductions. The second, from Hardened Bones to Slow Metabolism, holds the
 * survival effects. Each entry after the section requires the entry listed before it in its own
 * chain, and each chain's head requires the section.
 */
package com.alledor.regeneration.evolution;

import java.util.List;

/**
 * The Biological section.
 *
 * Layout:
 *
 *     Section(1) → Twin Hearts(1) → Cellular Renewal(2) → Controlled Regeneration(2)
 *                                                                    ↓
 *                                                          Stable Regeneration(3)
 *                                                                    ↓
 *                                                            Swift Renewal(3)
 *
 *     Section(1) → Hardened Bones(1) → Respiratory Bypass(2) → Adrenaline Surge(2)
 *                → Pain Suppression(2) → Slow Metabolism(2)
 */
public final class BiologicalEvolutions {
    private BiologicalEvolutions() {}

    /**
     * The route's other nodes reach the core evolution through this id.
     */
    public static final String SECTION_ID = "biological_section";

    /**
     * The four REGEN_DURATION_REDUCTION nodes sum to 0.08 + 0.08 + 0.10 + 0.10 = 0.36. With only
     * these active, getRegenDurationMultiplier returns 0.64, and adding Trial by Fire's 0.05 gives
     * 0.41 and 0.59, still under the 0.60 cap. Stable Regeneration has type NONE and magnitude 0,
     * so it adds no effect and only gates Swift Renewal. Hardened Bones alone makes
     * getFallDamageReduction return 0.5, and Slow Metabolism alone makes getHungerDrainReduction
     * return 0.5. Costs total 21 across the route.
     */
    public static final List<Evolution> ALL = List.of(
            new Evolution(SECTION_ID, EvolutionRoute.BIOLOGICAL, "Biological",
                    "Your body itself begins to change.", 1,
                    List.of(CoreEvolutions.THE_WATCH_OPENS_ID), 0, 0, EvolutionEffectType.NONE, 0.0),

            new Evolution("biological_twin_hearts_efficiency", EvolutionRoute.BIOLOGICAL, "Twin Hearts",
                    "Regenerate faster.", 1,
                    List.of(SECTION_ID), 0, 0, EvolutionEffectType.REGEN_DURATION_REDUCTION, 0.08),
            new Evolution("biological_reinforced_cellular_matrix", EvolutionRoute.BIOLOGICAL, "Cellular Renewal",
                    "Regenerate faster still.", 2,
                    List.of("biological_twin_hearts_efficiency"), 0, 0, EvolutionEffectType.REGEN_DURATION_REDUCTION, 0.08),

            new Evolution("biological_controlled_regeneration", EvolutionRoute.BIOLOGICAL, "Controlled Regeneration",
                    "Steadier, faster regeneration.", 2,
                    List.of("biological_reinforced_cellular_matrix"), 0, 0, EvolutionEffectType.REGEN_DURATION_REDUCTION, 0.10),
            new Evolution("biological_corruption_resistance", EvolutionRoute.BIOLOGICAL, "Stable Regeneration",
                    "Resist regeneration going wrong.", 3,
                    List.of("biological_controlled_regeneration"), 0, 0, EvolutionEffectType.NONE, 0.0),
            new Evolution("biological_rapid_tissue_repair", EvolutionRoute.BIOLOGICAL, "Swift Renewal",
                    "Regenerate at your fastest.", 3,
                    List.of("biological_corruption_resistance"), 0, 0, EvolutionEffectType.REGEN_DURATION_REDUCTION, 0.10),

            new Evolution("biological_hardened_bones", EvolutionRoute.BIOLOGICAL, "Hardened Bones",
                    "Take less fall damage.", 1,
                    List.of(SECTION_ID), 0, 0, EvolutionEffectType.FALL_DAMAGE_REDUCTION, 0.50),
            new Evolution("biological_respiratory_bypass", EvolutionRoute.BIOLOGICAL, "Respiratory Bypass",
                    "Never run out of breath.", 2,
                    List.of("biological_hardened_bones"), 0, 0, EvolutionEffectType.NO_DROWNING, 0.0),

            new Evolution("biological_adrenaline_surge", EvolutionRoute.BIOLOGICAL, "Adrenaline Surge",
                    "Big hits trigger a burst of speed and strength.", 2,
                    List.of("biological_respiratory_bypass"), 0, 0, EvolutionEffectType.ADRENALINE_SURGE, 0.30),
            new Evolution("biological_pain_suppression", EvolutionRoute.BIOLOGICAL, "Pain Suppression",
                    "Getting hit briefly toughens you up.", 2,
                    List.of("biological_adrenaline_surge"), 0, 0, EvolutionEffectType.PAIN_SUPPRESSION, 4.0),

            new Evolution("biological_efficient_metabolism", EvolutionRoute.BIOLOGICAL, "Slow Metabolism",
                    "Get hungry more slowly.", 2,
                    List.of("biological_pain_suppression"), 0, 0, EvolutionEffectType.HUNGER_DRAIN_REDUCTION, 0.50)
    );
}

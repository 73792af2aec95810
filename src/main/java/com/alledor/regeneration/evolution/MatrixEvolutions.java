/*
 * Defines the Matrix route's five evolutions as an immutable list that EvolutionRegistry loads.
 * The section entry depends on CoreEvolutions.THE_WATCH_OPENS_ID and roots two branches, through
 * matrix_auto_smelt and through matrix_xp_magnet. Entries follow the ids they depend on.
 * matrix_efficient_crafting is in EvolutionWip, so canUnlock always refuses it and only forceGrant
 * can add it.
 */
package com.alledor.regeneration.evolution;

import java.util.List;

public final class MatrixEvolutions {
    /**
     * Also a key in EvolutionRewards, so this entry carries an item reward and revokeCascade never
     * removes it.
     */
    public static final String SECTION_ID = "matrix_section";

    private MatrixEvolutions() {}

    /**
     * Route chain:
     *   matrix_section -> matrix_auto_smelt -> matrix_mining_precision
     *   matrix_section -> matrix_xp_magnet -> matrix_efficient_crafting (WIP)
     */
    public static final List<Evolution> ALL = List.of(
        new Evolution(SECTION_ID, EvolutionRoute.MATRIX,
            "Matrix",
            "Knowledge from the Time Lord Matrix flows into your mind.",
            1, List.of(CoreEvolutions.THE_WATCH_OPENS_ID),
            0, 0, EvolutionEffectType.NONE, 0
        ),

        new Evolution("matrix_auto_smelt", EvolutionRoute.MATRIX,
            "Matrix Refinement",
            "Ores you mine come out already smelted.",
            2, List.of(SECTION_ID),
            0, 0, EvolutionEffectType.AUTO_SMELT, 0
        ),
        new Evolution("matrix_mining_precision", EvolutionRoute.MATRIX,
            "Matrix Insight",
            "Mining sometimes yields extra drops.",
            2, List.of("matrix_auto_smelt"),
            0, 0, EvolutionEffectType.FORTUNE_BONUS, 0.25
        ),
        new Evolution("matrix_xp_magnet", EvolutionRoute.MATRIX,
            "Matrix Attunement",
            "Pull in XP orbs from farther away.",
            1, List.of(SECTION_ID),
            0, 0, EvolutionEffectType.XP_MAGNET, 6
        ),
        new Evolution("matrix_efficient_crafting", EvolutionRoute.MATRIX,
            "Matrix Fabrication",
            "Occasionally craft without using materials.",
            2, List.of("matrix_xp_magnet"),
            0, 0, EvolutionEffectType.NONE, 0
        )
    );
}

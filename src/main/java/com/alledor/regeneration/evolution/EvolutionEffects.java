package com.alledor.regeneration.evolution;

import com.alledor.regeneration.component.RegenerationData;

/**
 * Aggregates the effect of every currently-unlocked evolution into a single
 * value a caller can ask about directly (e.g. "how much faster does
 * regeneration get?"). Reads straight from {@link RegenerationData}'s active
 * evolution set every call, so newly-unlocked effects take effect immediately
 * without any recalculation/caching step.
 */
public final class EvolutionEffects {
    private EvolutionEffects() {}

    /**
     * Maximum fraction of regeneration duration that can be shaved off across
     * all {@link EvolutionEffectType#REGEN_DURATION_REDUCTION} evolutions
     * combined.
     */
    private static final double MAX_REGEN_DURATION_REDUCTION = 0.60;

    /** Multiplier to apply to a regeneration's base tick duration — 1.0 means no reduction. */
    public static double getRegenDurationMultiplier(RegenerationData data) {
        double totalReduction = sumMagnitude(data, EvolutionEffectType.REGEN_DURATION_REDUCTION);
        // The cap applies after summing. A total of 0.41 gives a multiplier of 0.59; a total of
        // 0.70 is cut to 0.60 and gives 0.40.
        totalReduction = Math.min(totalReduction, MAX_REGEN_DURATION_REDUCTION);
        return 1.0 - totalReduction;
    }

    /** Fraction of normal fall damage to cancel — 0 means no reduction, 1 means immune. */
    public static double getFallDamageReduction(RegenerationData data) {
        // Two 0.50 nodes already reach 1.0, full immunity. Anything beyond that is ignored.
        return Math.min(1.0, sumMagnitude(data, EvolutionEffectType.FALL_DAMAGE_REDUCTION));
    }

    /** Fraction by which hunger drain is slowed. */
    public static double getHungerDrainReduction(RegenerationData data) {
        return Math.min(1.0, sumMagnitude(data, EvolutionEffectType.HUNGER_DRAIN_REDUCTION));
    }

    public static double getCritDamageReduction(RegenerationData data) {
        // At most 0.75 is cancelled, so at least a quarter of crit damage always gets through.
        return Math.min(0.75, sumMagnitude(data, EvolutionEffectType.CRIT_DAMAGE_REDUCTION));
    }

    public static boolean has(RegenerationData data, EvolutionEffectType type) {
        // hasAny covers nodes with magnitude 0, such as FIRE_IMMUNITY or WATER_BREATHING, whose
        // sum is zero.
        return sumMagnitude(data, type) > 0 || hasAny(data, type);
    }

    private static boolean hasAny(RegenerationData data, EvolutionEffectType type) {
        for (String id : data.getActiveEvolutions()) {
            Evolution evolution = EvolutionRegistry.get(id);
            // Ids for which EvolutionRegistry.get returns null are skipped, not treated as an
            // error.
            if (evolution != null && evolution.effectType() == type) return true;
        }
        return false;
    }

    /** Sum of every active evolution's magnitude for the given effect type. */
    public static double sumMagnitude(RegenerationData data, EvolutionEffectType type) {
        double total = 0;
        for (String id : data.getActiveEvolutions()) {
            Evolution evolution = EvolutionRegistry.get(id);
            if (evolution != null && evolution.effectType() == type) {
                total += evolution.magnitude();
            }
        }
        return total;
    }
}

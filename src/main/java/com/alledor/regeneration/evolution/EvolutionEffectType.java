package com.alledor.regeneration.evolution;

/**
 * What actual gameplay effect an unlocked evolution applies. Magnitudes live
 * alongside the type on each {@link Evolution}.
 */
public enum EvolutionEffectType {
    /**
     * Section and gating nodes use NONE. They add nothing to sums, but has(data, NONE) is still
     * true once any of them is active.
     */
    NONE,

    // ── Biological ────────────────────────────────────────────────────────
    REGEN_DURATION_REDUCTION,
    NO_DROWNING,
    FALL_DAMAGE_REDUCTION,
    HUNGER_DRAIN_REDUCTION,
    ADRENALINE_SURGE,
    PAIN_SUPPRESSION,

    // ── Combat ────────────────────────────────────────────────────────────
    HASTE,
    ATTACK_SPEED_BOOST,
    /**
     * EvolutionEffects caps the summed crit reduction at 0.75.
     */
    CRIT_DAMAGE_REDUCTION,
    SURVIVE_FATAL_ONCE,

    // ── Artron ────────────────────────────────────────────────────────────
    HUNGER_REGEN,
    HEALTH_REGEN_BOOST,
    KILL_EP_CHANCE,
    MELEE_SLOW_ON_HIT,

    // ── Adaptive: Desert ──────────────────────────────────────────────────
    FIRE_IMMUNITY,

    // ── Adaptive: Aquatic / Arctic ────────────────────────────────────────
    NO_FREEZE,
    /**
     * Binary effects like this use magnitude 0.0, so callers must test them with has() rather than
     * sumMagnitude.
     */
    WATER_BREATHING,

    // ── Harvest ───────────────────────────────────────────────────────────
    AUTO_SMELT,
    FORTUNE_BONUS,
    XP_MAGNET
}

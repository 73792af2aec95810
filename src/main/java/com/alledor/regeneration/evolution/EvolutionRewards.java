/*
 * Maps six evolution ids to an item and count given as a reward. The registry also uses membership
 * in this map to forbid revoking those evolutions.
 */
package com.alledor.regeneration.evolution;

import java.util.Map;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;

/**
 * Items awarded for specific evolutions. Evolutions with a reward cannot be revoked.
 */
public final class EvolutionRewards {

    private EvolutionRewards() {}

    public record RewardSpec(class_1792 item, int count) {}

    /**
     * Map.of makes the table immutable and rejects a duplicate id when the class loads.
     */
    private static final Map<String, RewardSpec> REWARDS = Map.of(
        "core_the_watch_opens",   new RewardSpec(class_1802.field_8463,  5),
        "biological_section",     new RewardSpec(class_1802.field_8071,  8),
        "temporal_section",       new RewardSpec(class_1802.field_8557,  1),
        "artron_section",         new RewardSpec(class_1802.field_27063, 4),
        "adaptive_section",       new RewardSpec(class_1802.field_8281,  4),
        "matrix_section",         new RewardSpec(class_1802.field_8287,  8)
    );

    public static boolean hasReward(String evolutionId) {
        return REWARDS.containsKey(evolutionId);
    }

    public static class_1799 createRewardStack(String evolutionId) {
        RewardSpec spec = REWARDS.get(evolutionId);
        // An unknown id yields the constant class_1799.field_8037 rather than null; otherwise a
        // new stack is built on each call.
        return spec == null ? class_1799.field_8037 : new class_1799(spec.item(), spec.count());
    }
}

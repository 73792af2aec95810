/*
 * Keeps every evolution in one id-keyed map, filled in a fixed route order when the class loads,
 * and applies unlock, cascading revoke and forced grant to a player's RegenerationData. Costs are
 * recomputed from the current unlock count on each call. EvolutionWip blocks unlocking, and
 * EvolutionRewards blocks revoking, for the ids they list.
 */
package com.alledor.regeneration.evolution;

import com.alledor.regeneration.component.RegenerationData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Central registry for all Time Lord evolutions.
 *
 * Evolution costs are dynamic and scale with unlock count:
 *   effectiveCost = baseCost + unlockedCount / 3
 * So every 3 evolutions unlocked adds +1 EP to all future evolution costs.
 */
public final class EvolutionRegistry {

    private EvolutionRegistry() {}

    /**
     * Keeps insertion order, so all() and forRoute return registration order; a repeated id
     * replaces the earlier entry but keeps its original position.
     */
    private static final Map<String, Evolution> BY_ID = new LinkedHashMap<>();

    /** Every N unlocked evolutions, cost +1 EP for all evolutions. */
    private static final int EVOLUTIONS_PER_EP_SURCHARGE = 3;

    static {
        register(CoreEvolutions.ALL);
        register(BiologicalEvolutions.ALL);
        register(TemporalEvolutions.ALL);
        register(ArtronEvolutions.ALL);
        register(AdaptiveEvolutions.ALL);
        register(MatrixEvolutions.ALL);
    }

    private static void register(List<Evolution> evolutions) {
        for (Evolution evolution : evolutions) {
            BY_ID.put(evolution.id(), evolution);
        }
    }

    // ---- Queries ----

    public static Evolution get(String id) { return BY_ID.get(id); }
    public static List<Evolution> all() { return List.copyOf(BY_ID.values()); }

    public static List<Evolution> forRoute(EvolutionRoute route) {
        return BY_ID.values().stream().filter(e -> e.route() == route).toList();
    }

    /**
     * The effective EP cost of an evolution after applying the surcharge.
     * cost = base + (unlockedCount / 3)
     */
    public static int effectiveCost(int unlockedCount, Evolution evolution) {
        // Integer division: counts 0–2 add nothing and 3–5 add 1, so a base cost of 2 with 7
        // unlocked gives 2 + 2 = 4.
        return evolution.cost() + (unlockedCount / EVOLUTIONS_PER_EP_SURCHARGE);
    }

    public static int effectiveCost(RegenerationData data, Evolution evolution) {
        return effectiveCost(data.getUnlockedEvolutions().size(), evolution);
    }

    // ---- Unlock ----

    public static boolean canUnlock(RegenerationData data, String id) {
        Evolution evolution = get(id);
        // Checks run in order: unknown or already owned, then WIP, then points, then every
        // prerequisite; the first failure returns false.
        if (evolution == null || data.hasEvolution(id)) return false;
        if (EvolutionWip.isWip(id)) return false;
        if (data.getEvolutionPoints() < effectiveCost(data, evolution)) return false;
        for (String prereq : evolution.prerequisites()) {
            if (!data.hasEvolution(prereq)) return false;
        }
        return true;
    }

    public static boolean tryUnlock(RegenerationData data, String id) {
        if (!canUnlock(data, id)) return false;
        Evolution evolution = get(id);
        // Points are spent before unlocking so the cost uses the old count: with 2 unlocked and
        // base 2 it costs 2, not the 3 it would cost after the unlock.
        data.spendEvolutionPoints(effectiveCost(data, evolution));
        data.unlockEvolution(id);
        return true;
    }

    // ---- Revoke ----

    public static List<String> revokeCascade(RegenerationData data, String id) {
        List<String> removed = new ArrayList<>();
        if (!data.hasEvolution(id)) return removed;
        // Unowned ids and ids listed in EvolutionRewards return an empty list and change nothing.
        if (!isRevocable(id)) return removed;

        data.revokeEvolution(id);
        removed.add(id);

        // Repeats full passes until one removes nothing, dropping any owned, revocable evolution
        // that lacks a prerequisite. Revoking temporal_time_dilation removes its owned dependents
        // in one pass because each is registered after its prerequisite, and a second pass ends
        // the loop. Reward-bearing evolutions stay even when orphaned.
        boolean changed = true;
        while (changed) {
            changed = false;
            for (Evolution evolution : all()) {
                if (!data.hasEvolution(evolution.id())) continue;
                if (!isRevocable(evolution.id())) continue;
                if (evolution.prerequisites().stream().anyMatch(p -> !data.hasEvolution(p))) {
                    data.revokeEvolution(evolution.id());
                    removed.add(evolution.id());
                    changed = true;
                }
            }
        }
        return removed;
    }

    private static boolean isRevocable(String id) {
        return !EvolutionRewards.hasReward(id);
    }

    // ---- Force ----

    public static boolean forceGrant(RegenerationData data, String id) {
        // Skips the WIP, points and prerequisite checks and spends nothing; only an unknown or
        // already owned id is refused.
        if (get(id) == null || data.hasEvolution(id)) return false;
        data.unlockEvolution(id);
        return true;
    }
}

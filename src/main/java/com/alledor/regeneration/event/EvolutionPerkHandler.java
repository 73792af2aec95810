package com.alledor.regeneration.event;

import com.alledor.regeneration.component.RegenerationComponents;
import com.alledor.regeneration.component.RegenerationData;
import com.alledor.regeneration.evolution.Evolution;
import com.alledor.regeneration.evolution.EvolutionEffectType;
import com.alledor.regeneration.evolution.EvolutionEffects;
import com.alledor.regeneration.evolution.EvolutionRewards;
import com.alledor.regeneration.item.RegenerationItems;
import com.alledor.regeneration.network.RegenerationNetworking;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1303;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1702;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_8111;
import net.minecraft.server.MinecraftServer;

/**
 * Applies the runtime behaviour of the different evolution perks:
 * 
 * - Melee slow,
 * - Haste,
 * - etc. Each one is driven by an {@link EvolutionEffectType} looked up
 * through {@link EvolutionEffects} for the player's {@link RegenerationData}.
 */
public final class EvolutionPerkHandler {

    private EvolutionPerkHandler() {}

    /**
     * One generator shared by all the chance rolls in this class.
     */
    private static final Random RANDOM = new Random();

    /** Counts server ticks for the periodic upkeep. */
    private static int tickCounter = 0;

    /** UUID of the evolution attack-speed modifier attached to instance. */
    private static final UUID ATTACK_SPEED_MODIFIER_ID = UUID.fromString("6b2b9b1a-a1c1-4b9a-9b1a-6b2b9b1aa1c1");

    /** Raw ore -> its smelted ingot for {@link EvolutionEffectType#AUTO_SMELT}. */
    private static final Map<class_1792, class_1792> RAW_TO_SMELTED = Map.of(
        class_1802.field_33400, class_1802.field_8620,
        class_1802.field_33402, class_1802.field_8695,
        class_1802.field_33401, class_1802.field_27022,
        RegenerationItems.raw_steel, RegenerationItems.steel_ingot
    );

    /** Per-player blink cool-down (player UUID -> server tick it is ready again). */
    private static final Map<UUID, Long> blinkCooldownEndTick = new HashMap<>();
    /**
     * Ticks counted by this handler and used only for blink cool-downs. It is not saved, so a
     * restart clears both it and the cool-down map.
     */
    private static long globalTick = 0L;
    /** Set while a perk-reduced hit goes back through vanilla damage, so it isn't reduced twice. */
    private static boolean applyingReducedHit = false;

    /**
     * Call once. Each call adds another set of listeners, which doubles every perk and advances
     * the counters twice per tick.
     */
    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(EvolutionPerkHandler::onServerTick);

        // Fires on actual damage being applied. Runs before the death check, so we
        // can clamp a fatal blow to keep the player at 1 HP.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register(EvolutionPerkHandler::onAllowDamage);

        // Boss kills by a player have a chance to grant an Evolution Point
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            // player deaths are ignored
            if (!(entity instanceof class_3222)) {
                // Only the exact entity types listed in isBoss count.
                if (!isBoss(entity)) return;
                if (!(source.method_5529() instanceof class_3222 player)) return;
                RegenerationData data = RegenerationComponents.get(player);
                double chance = EvolutionEffects.sumMagnitude(data, EvolutionEffectType.KILL_EP_CHANCE);
                if (chance <= 0) return;
                // The summed magnitude is a fraction: 0.1 wins on about 10% of kills, and a sum of
                // 1.0 or more always wins.
                if (RANDOM.nextDouble() < chance) {
                    data.addEvolutionPoints(1);
                    RegenerationNetworking.syncToClient(player);
                }
            }
        });

        // Auto-smelt and fortune, triggered after the block has broken and its drops spawned
        PlayerBlockBreakEvents.AFTER.register(EvolutionPerkHandler::onBlockBreakAfter);

        // Drop per-player perk state when someone leaves, once its cool-down is over, so the maps don't leak
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            // A cool-down that is still running is kept, so leaving and rejoining cannot reset it.
            if (blinkReady(handler.method_32311())) blinkCooldownEndTick.remove(handler.method_32311().method_5667());
        });
    }

    /**
     * Grants an evolution's reward item, if it has one ({@link EvolutionRewards#hasReward}),
     * adding it to the player's inventory and dropping it at their feet if it's full.
     */
    public static void grantOneTimeRewards(class_3222 player, Evolution evolution) {
        // Nothing here records that the reward was given, so each call hands out another stack.
        if (EvolutionRewards.hasReward(evolution.id())) {
            class_1799 reward = EvolutionRewards.createRewardStack(evolution.id());
            if (!player.method_31548().method_7394(reward)) {
                player.method_7328(reward, false);
            }
        }
    }


    // === Tick-driven perks ===

    private static void onServerTick(MinecraftServer server) {
        globalTick++;
        tickCounter++;

        // Heavier, infrequent upkeep
        boolean periodic = tickCounter % 100 == 0;

        for (class_3222 player : server.method_3760().method_14571()) {
            RegenerationData data = RegenerationComponents.get(player);
            
            // Exit early if not a timelord
			if (!data.isTimelord()) continue;
            // Periodic effect refresh
            if (EvolutionEffects.has(data, EvolutionEffectType.HASTE)) {
                player.method_6092(new class_1293(class_1294.field_5917, 220, 0, true, false));
            }
            if (EvolutionEffects.has(data, EvolutionEffectType.FIRE_IMMUNITY)) {
                player.method_20803(0);
                player.method_6092(new class_1293(class_1294.field_5918, 220, 0, true, false));
            }
            if (EvolutionEffects.has(data, EvolutionEffectType.NO_FREEZE)) {
                player.method_32317(0);
            }
            if (EvolutionEffects.has(data, EvolutionEffectType.WATER_BREATHING)) {
                // Refills vanilla drowning-air, then applies the underwater effects
                player.method_5855(player.method_5748());
                player.method_6092(new class_1293(class_1294.field_5923, 220, 0, true, false));
                player.method_6092(new class_1293(class_1294.field_5900, 220, 0, true, false));
            }
            if (EvolutionEffects.has(data, EvolutionEffectType.NO_DROWNING)) {
                // Does only the air refill, without the effects that WATER_BREATHING adds. Holding
                // both perks just refills twice.
                player.method_5855(player.method_5748());
            }

            // Apply the cumulative attack-speed bonus via a persistent modifier so
            // it stacks across tiers and vanishes cleanly when the perk is lost.
            applyAttackSpeedModifier(player, data);

            // Slow hunger and health regeneration
            if (periodic) {
                if (EvolutionEffects.has(data, EvolutionEffectType.HUNGER_REGEN)) {
                    class_1702 hunger = player.method_7344();
                    // Adds 1 every 5 s up to the cap of 20, so going from empty to full takes 100
                    // s.
                    if (hunger.method_7586() < 20) {
                        hunger.method_7580(Math.min(20, hunger.method_7586() + 1));
                    }
                }
                // Heals 1 every 5 s, and only below max health with food above 6.
                if (EvolutionEffects.has(data, EvolutionEffectType.HEALTH_REGEN_BOOST)
                        && player.method_6032() < player.method_6063() && player.method_7344().method_7586() > 6) {
                    player.method_6025(1.0F);
                }
            }

            if (EvolutionEffects.has(data, EvolutionEffectType.XP_MAGNET)) {
                pullNearbyXpOrbs(player, data);
            }
        }
    }

    /**
     * Makes the summed attack-speed perks add and remove a modifier that holds attack speed
     */
    private static void applyAttackSpeedModifier(class_3222 player, RegenerationData data) {
        // With no such attribute there is nothing to attach, so the bonus is skipped.
        class_1324 attribute = player.method_5996(class_5134.field_23723);
        if (attribute == null) return;

        double bonus = EvolutionEffects.sumMagnitude(data, EvolutionEffectType.ATTACK_SPEED_BOOST);
        // Looked up by the fixed id, so only this perk's modifier is ever replaced or removed.
        class_1322 existing = attribute.method_6199(ATTACK_SPEED_MODIFIER_ID);

        // With no bonus left, for example after the perk is lost, the modifier is removed.
        if (bonus <= 0) {
            if (existing != null) attribute.method_6200(ATTACK_SPEED_MODIFIER_ID);
            return;
        }
        // Already at exactly our value, so nothing to do. 
        if (existing != null && existing.method_6186() == bonus) return;
        // replace if stale
        if (existing != null) attribute.method_6200(ATTACK_SPEED_MODIFIER_ID);
        // If the bonus changes tier, replace with the new magnitude
        attribute.method_26837(new class_1322(ATTACK_SPEED_MODIFIER_ID, "regencraft_attack_speed_evolution",
                bonus, class_1322.class_1323.field_6331));
    }

    /** Pulls nearby XP orbs toward the player. */
    private static void pullNearbyXpOrbs(class_3222 player, RegenerationData data) {
        // The summed magnitude sets how far around the player orbs are searched.
        double range = EvolutionEffects.sumMagnitude(data, EvolutionEffectType.XP_MAGNET);
        if (range <= 0) return;
        class_238 box = player.method_5829().method_1014(range);
        for (class_1303 orb : player.method_37908().method_8390(class_1303.class, box, e -> true)) {
            class_243 toPlayer = player.method_19538().method_1020(orb.method_19538());
            double dist = toPlayer.method_1033();
            // Orbs already within 0.5 are not pushed.
            if (dist < 0.5) continue;
            // Nudge the orb toward the player.
            orb.method_18799(orb.method_18798().method_1019(toPlayer.method_1029().method_1021(0.2)));
        }
    }

    // === Damage related perks see EvolutionEffectType for more ===

    private static boolean onAllowDamage(class_1309 entity, class_1282 source, float amount) {
        // The reduced hit re-dealt below comes back through this handler. The flag lets it pass
        // unreduced, so it is not reduced again and does not recurse.
        if (entity instanceof class_3222 player && amount > 0 && !applyingReducedHit) {
            RegenerationData data = RegenerationComponents.get(player);
            if (data.isTimelord()) {
                boolean handled = handlePlayerTakingDamage(player, data, source, amount);
                // Returning false cancels the original hit, and only the perk's outcome stands.
                if (handled) return false; // a perk already dealt with the hit; cancel the original
            }
        }

        // Melee slow: the attacking player has a chance to slow the hit mob.
        if (source.method_5529() instanceof class_3222 attacker && !(entity instanceof class_3222)) {
            RegenerationData attackerData = RegenerationComponents.get(attacker);
            double slowChance = EvolutionEffects.sumMagnitude(attackerData, EvolutionEffectType.MELEE_SLOW_ON_HIT);
            // The chance is a fraction; a summed 0.25 slows about one hit in four.
            if (slowChance > 0 && RANDOM.nextDouble() < slowChance) {
                entity.method_6092(new class_1293(class_1294.field_5909, 60, 1));
            }
        }

        return true;
    }

    /** Applies damage-mitigation perks to a Timelord player taking damage. */
    private static boolean handlePlayerTakingDamage(class_3222 player, RegenerationData data,
                                                    class_1282 source, float amount) {
        // Reductions multiply: a 0.5 fall cut and a 0.5 crit cut leave 25% of the amount.
        float remaining = amount;

        // Fall Damage
        if (source.method_49708(class_8111.field_42345)) {
            double reduction = EvolutionEffects.getFallDamageReduction(data);
            // Example: a reduction of 0.4 turns 10 fall damage into 6.
            remaining *= (float) (1.0 - reduction);
        }

        // Critical damage: a player's hit while falling, as vanilla scores a critical
        if (source.method_5529() instanceof class_1657 attacker && attacker.field_6017 > 0.0F && !attacker.method_24828()) {
            double critReduction = EvolutionEffects.getCritDamageReduction(data);
            remaining *= (float) (1.0 - critReduction);
        }

        // Survival from a fatal hit, limited by the blink cool-down
        boolean wouldBeFatal = player.method_6032() - remaining <= 0.0F;
        // The fatal check uses the amount before armor and resistance, so a hit that armor would
        // have made survivable still uses up the blink.
        if (wouldBeFatal && EvolutionEffects.has(data, EvolutionEffectType.SURVIVE_FATAL_ONCE) && blinkReady(player)) {
            player.method_6033(1.0F);               // clamp death to 1 HP
            armBlinkCooldown(player, data);
            return true;                            // cancel vanilla damage
        }

        // These run on every hit that is not cancelled above, even when no reduction applied.
        maybeTriggerAdrenaline(player, data, remaining);
        maybeTriggerPainSuppression(player, data);

        // Exact float compare: remaining only differs from amount when a reduction was multiplied
        // in.
        if (remaining == amount) return false;  // Nothing changed -> let vanilla handle it
        float newHealth = player.method_6032() - remaining;
        // When the reduced hit would still kill, returning false lets the original, unreduced
        // amount through.
        if (newHealth <= 0.0F) return false;    // Lethal -> let vanilla handle it
        applyingReducedHit = true;              // the reduced hit through vanilla: armor, resistance, hurt cool-down
        // Re-dealt as new damage so armor, resistance and the hurt cool-down still apply to the
        // reduced amount.
        player.method_5643(source, remaining);
        applyingReducedHit = false;
        // The original hit is cancelled; only the reduced one re-dealt above lands.
        return true;
    }

    /**
     * Adrenaline surge: a blow of at least the threshold fraction of max health grants Speed II and Strength I
     */
    private static void maybeTriggerAdrenaline(class_3222 player, RegenerationData data, float damageTaken) {
        double threshold = EvolutionEffects.sumMagnitude(data, EvolutionEffectType.ADRENALINE_SURGE);
        if (threshold <= 0) return;
        float maxHealth = player.method_6063();
        // The threshold is a fraction of max health: 0.3 with 20 max health triggers on hits of 6
        // or more, measured before armor.
        if (maxHealth <= 0 || (damageTaken / maxHealth) < threshold) return;
        // Speed II and Strength I
        player.method_6092(new class_1293(class_1294.field_5904, 100, 1, false, true));
        player.method_6092(new class_1293(class_1294.field_5910, 100, 0, false, true));
    }

    /** Pain suppression converts the magnitude (seconds) into Resistance ticks. */
    private static void maybeTriggerPainSuppression(class_3222 player, RegenerationData data) {
        double seconds = EvolutionEffects.sumMagnitude(data, EvolutionEffectType.PAIN_SUPPRESSION);
        if (seconds <= 0) return;
        // Truncated to whole ticks, so 2.5 s gives 50.
        player.method_6092(new class_1293(class_1294.field_5907, (int) (seconds * 20), 0, false, true));
    }

    private static boolean blinkReady(class_3222 player) {
        Long readyAt = blinkCooldownEndTick.get(player.method_5667());
        // No entry means the blink has never been used.
        return readyAt == null || globalTick >= readyAt;
    }

    private static void armBlinkCooldown(class_3222 player, RegenerationData data) {
        double minutes = EvolutionEffects.sumMagnitude(data, EvolutionEffectType.SURVIVE_FATAL_ONCE);
        // The same magnitude that grants the perk sets the cool-down in minutes, so 5 gives 6000
        // ticks.
        blinkCooldownEndTick.put(player.method_5667(), globalTick + (long) (minutes * 60 * 20));
    }

    /** Boss entity types whose death can grant an Evolution Point. */
    private static boolean isBoss(class_1309 entity) {
        class_1299<?> type = entity.method_5864();
        // Exact type match only.
        return type == class_1299.field_6116
            || type == class_1299.field_6119
            || type == class_1299.field_6086
            || type == class_1299.field_38095;
    }

    // === MINING related perks with auto-smelt on drop and loot fortune ===

    private static void onBlockBreakAfter(class_1937 world, class_1657 playerEntity, class_2338 pos,
                                          class_2680 state, class_2586 blockEntity) {
        // Only server players carry the data these perks need.
        if (!(playerEntity instanceof class_3222 player)) return;
        RegenerationData data = RegenerationComponents.get(player);
        if (!data.isTimelord()) return;

        boolean autoSmelt = EvolutionEffects.has(data, EvolutionEffectType.AUTO_SMELT);
        double fortuneChance = EvolutionEffects.sumMagnitude(data, EvolutionEffectType.FORTUNE_BONUS);
        // With neither perk active, no item search is done.
        if (!autoSmelt && fortuneChance <= 0) return;

        // The loot table drop already landed near 'pos', so work on those entities.
        // Newly spawned item entities have near-zero age, which distinguishes them from pre-existing drops in this radius.
        class_238 searchBox = new class_238(pos).method_1014(1.5);
        // Only items younger than 5 ticks within 1.5 of the block are treated as this break's
        // drops.
        List<class_1542> nearby = world.method_8390(class_1542.class, searchBox, e -> e.field_6012 < 5);
        if (nearby.isEmpty()) return;

        if (autoSmelt) {
            for (class_1542 itemEntity : nearby) {
                class_1799 stack = itemEntity.method_6983();
                class_1792 smelted = RAW_TO_SMELTED.get(stack.method_7909());
                if (smelted != null) {
                    // The stack count is kept, so 3 raw items become 3 ingots; unmapped items are
                    // left as they are.
                    itemEntity.method_6979(new class_1799(smelted, stack.method_7947()));
                }
            }
        }

        // Runs after smelting, so the extra copy is the smelted item. Only the first matching
        // entity is copied, once per break.
        if (fortuneChance > 0 && RANDOM.nextDouble() < fortuneChance) {
            class_1542 sample = nearby.get(0);
            world.method_8649(new class_1542(world, sample.method_23317(), sample.method_23318(),
                    sample.method_23321(), sample.method_6983().method_7972()));
        }
    }
}

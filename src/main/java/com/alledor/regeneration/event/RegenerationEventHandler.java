/*
 * Runs the server side of a regeneration cycle. The Fabric callbacks added in register() catch
 * player death, player-caused damage and empty-handed block attacks. A per-tick loop moves each
 * tracked player through a pending countdown and then an active regeneration phase.
 * RegenerationData holds the state that counts; two UUID sets only mark which players the loop
 * should visit, and each tick checks them against that data. Completion, skipping and death all
 * share the same closing steps: stop sounds and animation, restore movement, start a grace period
 * and sync to the client. A map and two more sets carry per-player punch positions and death
 * outcomes between callbacks.
 */
package com.alledor.regeneration.event;

import com.alledor.regeneration.RegenerationMod;
import com.alledor.regeneration.component.RegenerationComponents;
import com.alledor.regeneration.component.RegenerationData;
import com.alledor.regeneration.config.RegenConfig;
import com.alledor.regeneration.network.RegenerationNetworking;
import com.alledor.regeneration.regen.RegenerationQualityEffects;
import com.alledor.regeneration.skin.RegenerationSkins;
import com.alledor.regeneration.sound.RegenerationSounds;
import com.alledor.regeneration.util.RegenerationHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2390;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

import org.joml.Vector3f;

/**
 * Handles Fabric API lifecycle events.
 */
public class RegenerationEventHandler {

    /**
     * UUIDs the tick loop advances through active regeneration. Entries are added by
     * beginActiveRegeneration, by onAfterRespawn and by addActivelyRegenerating. They are removed
     * on completion, skip, death or disconnect, or when the data no longer reports regenerating.
     */
    private static final Set<UUID> activelyRegenerating = new HashSet<>();
    /**
     * UUIDs the tick loop counts down as pending. Membership is only a hint: the loop drops a UUID
     * as soon as data.isPending() is false, so an entry left behind costs at most one check.
     */
    private static final Set<UUID> activelyPending      = new HashSet<>();

    /**
     * Last block position per player that was accepted as a delay attempt. It is cleared when a
     * pending phase starts, when the loop sees pending has ended, and on disconnect, so only a
     * repeat punch within one phase is ignored.
     */
    private static final Map<UUID, class_2338> lastPunchedPos = new HashMap<>();

    /**
     * Each call adds every listener again, so this must run once during mod setup or every handler
     * would fire more than once.
     */
    public static void register() {
        ServerLivingEntityEvents.ALLOW_DEATH.register(RegenerationEventHandler::onAllowDeath);
        ServerTickEvents.END_SERVER_TICK.register(RegenerationEventHandler::onServerTick);
        ServerPlayerEvents.AFTER_RESPAWN.register(RegenerationEventHandler::onAfterRespawn);
        ServerLivingEntityEvents.ALLOW_DAMAGE.register(RegenerationEventHandler::onAllowDamage);

        // The Fabric attack-block callback fires on both logical sides, which is why onAttackBlock
        // filters on the world and the player type before doing anything.
        AttackBlockCallback.EVENT.register(
                RegenerationEventHandler::onAttackBlock);

        ServerLivingEntityEvents.AFTER_DEATH.register(RegenerationEventHandler::onAfterDeath);

        // The joining player's own skin is broadcast first. Then the joiner is sent every other
        // online player's skin index, so skins chosen before they joined show up. Players whose
        // index is negative are skipped, so no packet goes out for them.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            var joining = handler.method_32311();
            RegenerationNetworking.broadcastSkin(joining);
            for (var other : server.method_3760().method_14571()) {
                if (other == joining) continue;
                RegenerationData otherData = RegenerationComponents.get(other);
                if (otherData.getSkinIndex() >= 0) {
                    // Packet layout is the UUID followed by an int skin index; the receiver of
                    // SYNC_PLAYER_SKIN has to read the fields in this same order.
                    class_2540 buf = PacketByteBufs.create();
                    buf.method_10797(other.method_5667());
                    buf.writeInt(otherData.getSkinIndex());
                    ServerPlayNetworking.send(joining, RegenerationNetworking.SYNC_PLAYER_SKIN, buf);
                }
            }
        });

        // Drops the leaving player from all five static collections so they don't keep entries
        // across sessions. The player's RegenerationData is left as it is.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            var leaving = handler.method_32311();
            UUID leavingUuid = leaving.method_5667();
            activelyPending.remove(leavingUuid);
            activelyRegenerating.remove(leavingUuid);
            lastPunchedPos.remove(leavingUuid);
            diedAsFinalIncarnation.remove(leavingUuid);
            diedWithRegenerationsRemaining.remove(leavingUuid);
            RegenerationMod.LOGGER.debug("[Regeneration] {} disconnected.",
                    leaving.method_5477().getString());
        });

        RegenerationMod.LOGGER.debug("[Regeneration] Event handlers registered.");
    }

    /**
     * Flags set in onAllowDeath and consumed in onAfterDeath, which needs to know why the player
     * died to pick the server-wide message.
     */
    private static final Set<UUID> diedAsFinalIncarnation = new HashSet<>();
    private static final Set<UUID> diedWithRegenerationsRemaining = new HashSet<>();

    // =========================================================================
    // DEATH
    // =========================================================================

    private static boolean onAllowDeath(class_1309 entity, class_1282 source, float amount) {
        // For ALLOW_DEATH, returning true lets the death go ahead and false cancels it. Any entity
        // that isn't a class_3222 dies normally.
        if (!(entity instanceof class_3222 player)) return true;

        RegenerationData data = RegenerationComponents.get(player);

        // Dying mid-sequence aborts the sequence instead of starting a new one. Both flags are
        // read first because the calls below are there to end both phases.
        if (data.isPending() || data.isRegenerating()) {
            boolean wasPending      = data.isPending();
            boolean wasRegenerating = data.isRegenerating();

            data.cancelPending();
            activelyPending.remove(player.method_5667());
            activelyRegenerating.remove(player.method_5667());

            data.forceCompleteRegeneration();
            // One is added back only for the regenerating case, in line with the log's claim that
            // no regeneration is consumed. A player who was still pending hasn't reached
            // tryRegenerate yet.
            if (wasRegenerating) data.setRegenerationCount(data.getRegenerationCount() + 1);

            RegenerationNetworking.broadcastStopAnimation(player);

            RegenerationHelper.stopRegenerationSound(player, data.getRegenerationVersion());
            RegenerationHelper.stopPendingSounds(player);
            RegenerationHelper.unlockMovement(player);
            RegenerationNetworking.syncToClient(player);
            if (wasPending) {
                RegenerationHelper.grantAdvancement(player,
                        "regeneration/died_pending",     "died_pending");
            } else if (wasRegenerating) {
                RegenerationHelper.grantAdvancement(player,
                        "regeneration/died_regenerating", "died_regenerating");
            }

            RegenerationMod.LOGGER.info(
                    "[Regeneration] {} died during {} - cancelling sequence, no regen consumed.",
                    player.method_5477().getString(),
                    wasPending ? "PENDING" : "REGENERATING");

            // The player still dies; only the sequence has been torn down.
            return true;
        }

        // The death is cancelled and the player enters the pending countdown. startPending also
        // applies immediate healing and food.
        if (RegenerationComponents.canRegenerate(player)) {
            startPending(player, data);
            return false;
        }

        // A Time Lord with regenerations left who still can't regenerate. During a grace period
        // the player dies quietly. Otherwise they are flagged, so with 4 left onAfterDeath
        // announces incarnation 12 - 4 = 8.
        if (data.isTimelord() && data.getRegenerationCount() > 0) {
            if (data.isInGracePeriod()) return true;

            player.method_7353(class_2561.method_43470(
                            "Something went wrong -- the regeneration didn't take hold."
                    ).method_27692(class_124.field_1079), true);
            diedWithRegenerationsRemaining.add(player.method_5667());
            RegenerationMod.LOGGER.warn(
                    "[Regeneration] {} died as a Time Lord with {} regenerations still remaining " +
                            "-- the regeneration system failed to save them.",
                    player.method_5477().getString(), data.getRegenerationCount());
        } else if (data.isTimelord()) {
            // Any other Time Lord here has a count of 0 or less. This is the final death, so the
            // Time Lord flag is cleared before the player dies.
            player.method_7353(class_2561.method_43470(
                    "Your regenerative energy is exhausted. This is the end."
            ).method_27692(class_124.field_1079), true);
            diedAsFinalIncarnation.add(player.method_5667());
            data.setTimelord(false);
            RegenerationMod.LOGGER.info("[Regeneration] {} has used all regenerations and died.",
                    player.method_5477().getString());
        }

        return true;
    }

    private static void onAfterDeath(class_1309 entity, class_1282 damageSource) {
        if (!(entity instanceof class_3222 player)) return;
        // The broadcast below goes through the server reference, so nothing is sent when there
        // isn't one.
        if (player.method_5682() == null) return;

        String name = player.method_5477().getString();

        // remove() returns whether the UUID was present, so each flag produces at most one message
        // and is cleared in the same step. The final-incarnation case is checked first and returns
        // early.
        if (diedAsFinalIncarnation.remove(player.method_5667())) {
            class_2561 message = class_2561.method_43470(name).method_27692(class_124.field_1064)
                    .method_10852(class_2561.method_43470(
                                    " has lived through all twelve incarnations -- this was the last.")
                            .method_27692(class_124.field_1080));
            player.method_5682().method_3760().method_43514(message, false);
            return;
        }

        if (diedWithRegenerationsRemaining.remove(player.method_5667())) {
            RegenerationData data = RegenerationComponents.get(player);
            // Worked example: 3 regenerations remaining gives "fell on incarnation 9".
            int incarnation = 12 - data.getRegenerationCount();
            class_2561 message = class_2561.method_43470(name).method_27692(class_124.field_1064)
                    .method_10852(class_2561.method_43470(" fell on incarnation " + incarnation
                                    + " -- the regeneration didn't happen in time.")
                            .method_27692(class_124.field_1080));
            player.method_5682().method_3760().method_43514(message, false);
        }
    }

    /**
     * Manually triggered from the force-regenerate keybind. Pressing it again while
     * pending skips the countdown.
     */
    public static boolean requestForceRegenerate(class_3222 player) {
        // Returns true when the press started or advanced a sequence and false when it was
        // refused. The caller can use this to decide on feedback.
        RegenerationData data = RegenerationComponents.get(player);

        if (data.isPending()) {
            // A second press during pending doesn't start another countdown; it jumps straight to
            // active regeneration.
            skipPendingAndRegenerateNow(player, data);
            RegenerationMod.LOGGER.info(
                    "[Regeneration] {} pressed force-regenerate again while pending -- skipping countdown and regenerating now.",
                    player.method_5477().getString());
            return true;
        }

        // Refusals are silent except during a grace period, which is the only case that shows a
        // message.
        if (!RegenerationComponents.canVoluntarilyRegenerate(player)) {
            if (data.isInGracePeriod()) {
                // The timer is in ticks at 20 per second, and integer division rounds down. With
                // 119 ticks left the message reads "5s left"; with 120 it reads 6, so the generic
                // text is shown instead.
                int secondsLeft = data.getGracePeriodTimer() / 20;
                if (secondsLeft <= 5) {
                    player.method_7353(class_2561.method_43470(
                            String.format("Grace Period — can't regen yet. %ds left.", secondsLeft)
                    ).method_27692(class_124.field_1075), true);
                } else {
                    player.method_7353(class_2561.method_43470(
                            "Grace Period — can't regen until the timer is done."
                    ).method_27692(class_124.field_1075), true);
                }
            }
            return false;
        }

        startPending(player, data);
        RegenerationMod.LOGGER.info(
                "[Regeneration] {} voluntarily started regeneration via the force-regenerate keybind.",
                player.method_5477().getString());
        return true;
    }

    /**
     * Shared by the death interception and the voluntary keybind. The data is switched first so
     * the tracking set and the client sync that follow reflect the new state.
     */
    private static void startPending(class_3222 player, RegenerationData data) {
        data.startPending();
        activelyPending.add(player.method_5667());
        lastPunchedPos.remove(player.method_5667()); // a new pending phase: any block counts again

        // Healing and food happen at the start of pending, so a player saved from death isn't left
        // near zero during the countdown.
        RegenerationHelper.applyImmediateRegenHealing(player);
        RegenerationHelper.applyFullFood(player);
        player.method_37908().method_8396(null, player.method_24515(),
                RegenerationSounds.HAND_GLOW, class_3419.field_15248,
                (float) RegenConfig.INSTANCE.volume, 1.0f);

        // The 30 seconds in the log is a fixed literal; it is not read from the data's pending
        // timer.
        RegenerationNetworking.syncToClient(player);
        RegenerationMod.LOGGER.info(
                "[Regeneration] {} entered pending regeneration ({}s countdown).",
                player.method_5477().getString(),
                30);
    }

    private static class_1269 onAttackBlock(
            class_1657 playerEntity,
            class_1937 world,
            class_1268 hand,
            class_2338 pos,
            class_2350 direction) {

        // Returns field_5811 for every case it ignores, which hands the attack on to normal
        // handling. Only a server player who is pending and has an empty held item gets past these
        // checks.
        if (world.method_8608()) return class_1269.field_5811;
        if (!(playerEntity instanceof class_3222 player))
            return class_1269.field_5811;

        RegenerationData data = RegenerationComponents.get(player);
        if (!data.isPending()) return class_1269.field_5811;

        class_1799 heldItem = player.method_6047();
        if (!heldItem.method_7960()) return class_1269.field_5811;

        // Punching the same block repeatedly doesn't count as a new delay.
        class_2338 lastPos = lastPunchedPos.get(player.method_5667());
        if (lastPos != null && lastPos.equals(pos))
            return class_1269.field_5811;
        // The position is recorded before extendPending, so even an attempt that is refused blocks
        // the same block from being tried again.
        lastPunchedPos.put(player.method_5667(), pos);

        // extendPending reports whether a delay was granted. The log and the advancement check
        // treat 3 as the cap, so the third granted delay gives max_delay, and later attempts on a
        // new block only show the refusal text.
        boolean extended = data.extendPending();
        if (extended) {
            RegenerationNetworking.syncToClient(player);
            RegenerationMod.LOGGER.info(
                    "[Regeneration] {} punched the ground to delay regeneration ({}/{} used).",
                    player.method_5477().getString(),
                    data.getPendingExtensionsUsed(),
                    3);
            if (data.getPendingExtensionsUsed() >= 3) {
                RegenerationHelper.grantAdvancement(player,
                        "regeneration/max_delay", "maxed_delays");
            }
        } else {
            player.method_7353(
                    class_2561.method_43470("You can't delay your regeneration any further...")
                            .method_27692(class_124.field_1063),
                    true);
        }

        // Returns field_5814 whether or not the delay was granted, so a pending player's
        // empty-handed punch is always taken up here.
        return class_1269.field_5814;
    }

    /**
     * For ALLOW_DAMAGE, returning false cancels the damage. Only damage whose attacker from
     * source.method_5529() is a class_3222 is changed; all other damage passes through untouched.
     */
    private static boolean onAllowDamage(class_1309 entity, class_1282 source, float amount) {
        if (!(entity instanceof class_3222 player)) return true;
        RegenerationData data = RegenerationComponents.get(player);
        boolean isPlayerDamage = source.method_5529() instanceof class_3222;
        if (data.isRegenerating() && isPlayerDamage) {
            // Worked example: 10 damage while regenerating becomes 7.5 and is applied directly;
            // while pending the factor is 0.80, so it becomes 8.
            return handleRegenerationDamage(player, amount * 0.75F);
        }
        if (data.isPending() && isPlayerDamage) {
            return handleRegenerationDamage(player, amount * 0.80F);
        }
        return true;
    }

    /**
     * Applies the reduced amount by hand and returns false so the normal damage is cancelled. If
     * the reduced hit would reach zero, the value is set to 0.001 and true is returned, so the
     * original full amount goes through and the death path in onAllowDeath runs.
     */
    private static boolean handleRegenerationDamage(class_3222 player, float damage) {
        float newHealth = player.method_6032() - damage;
        if (newHealth <= 0.0F) {
            player.method_6033(0.001F);
            return true;
        }
        player.method_6033(newHealth);
        return false;
    }

    // =========================================================================
    // SERVER TICK
    // =========================================================================

    private static void onServerTick(MinecraftServer server) {
        // The grace period ticks for every online player each tick. Only players in one of the
        // tracking sets go on past the continue below.
        for (var player : server.method_3760().method_14571()) {
            UUID uuid = player.method_5667();
            RegenerationData data = RegenerationComponents.get(player);
            data.tickGracePeriod();

            if (!activelyPending.contains(uuid) && !activelyRegenerating.contains(uuid)) continue;

            // --- PENDING ---
            if (activelyPending.contains(uuid)) {
                // The data has left pending by some other route, such as death or skip, so the
                // stale entry and its punch position are dropped.
                if (!data.isPending()) {
                    lastPunchedPos.remove(player.method_5667());
                    activelyPending.remove(uuid);
                } else {
                    if ("default".equals(data.getRegenerationVersion())) {
                        spawnPendingParticles(player, data);
                    }

                    boolean finished = data.tickPending();

                    // The critical-stage sound plays once per sequence, the first tick the pending
                    // timer is at or below 100 while still unfinished. The stored flag stops it
                    // from repeating.
                    if (!finished
                            && !data.isCriticalStagePlayed()
                            && data.getPendingTimer() <= 100) {
                        player.method_37908().method_8396(null, player.method_24515(),
                                RegenerationSounds.CRITICAL_STAGE, class_3419.field_15248,
                                (float) RegenConfig.INSTANCE.volume, 1.0f);
                        data.setCriticalStagePlayed(true);
                    }

                    // Syncs every 10th timer value plus the finishing tick. For example, from 600
                    // it syncs at 590, 580 and so on, which limits packets.
                    if (data.getPendingTimer() % 10 == 0 || finished) {
                        RegenerationNetworking.syncToClient(player);
                    }

                    if (finished) {
                        activelyPending.remove(uuid);
                        // beginActiveRegeneration adds the UUID to activelyRegenerating, so the
                        // block below runs in this same tick.
                        beginActiveRegeneration(player, data);
                    }
                }
            }

            // --- REGENERATING ---
            if (activelyRegenerating.contains(uuid)) {
                // The data is no longer regenerating, so the loop stops here for this player.
                if (!data.isRegenerating()) {
                    activelyRegenerating.remove(uuid);
                    continue;
                }

                if (player.method_5715()) player.method_5660(false);
                RegenerationHelper.holdPosition(player);

                if ("default".equals(data.getRegenerationVersion())) {
                    spawnRegenerationParticles(player, data);
                }

                boolean complete = data.tickRegeneration();

                // The skin swap point is 260 ticks for the "watcher" version. For the others it is
                // half the duration, so a 200-tick sequence swaps once the timer reaches 100.
                int skinChangeTick = "watcher".equals(data.getRegenerationVersion())
                        ? 260
                        : data.getRegenerationDurationTicks() / 2;

                if (!complete
                        && !data.isSkinChangedThisSequence()
                        && data.getRegenerationTimer() >= skinChangeTick) {
                    if (data.isSkinChangeEnabled()) {
                        int newSkinIndex = RegenerationSkins.randomIndex(data.getSkinIndex());
                        data.setSkinIndex(newSkinIndex);
                        RegenerationNetworking.broadcastSkin(player);
                    }
                    // The flag is set even when skin change is disabled, so the check doesn't pass
                    // again on every later tick of the sequence.
                    data.setSkinChangedThisSequence(true);
                }

                // Safety net: if the timer has run past its expected end without
                // completing, force-complete so the player isn't left locked in place.
                if (!complete
                        && data.getRegenerationTimer() > data.getRegenerationDurationTicks()) {
                    RegenerationMod.LOGGER.warn(
                            "[Regeneration] {} regeneration timer exceeded duration without completing -- forcing completion.",
                            player.method_5477().getString());
                    data.forceCompleteRegeneration();
                    complete = true;
                }

                // The status line shows every 20 timer ticks, about once a second. It is left out
                // on the completion tick, where onRegenerationComplete sends its own message.
                if (data.getRegenerationTimer() % 20 == 0 && !complete) {
                    int remaining = data.getRegenerationCount();
                    player.method_7353(
                            class_2561.method_43470("Regenerating... ")
                                    .method_27692(class_124.field_1065)
                                    .method_10852(class_2561.method_43470(
                                                    remaining + " regeneration" + (remaining == 1 ? "" : "s") + " remaining.")
                                            .method_27692(class_124.field_1054)),
                            true);
                }

                if (data.getRegenerationTimer() % 10 == 0 || complete) {
                    RegenerationNetworking.syncToClient(player);
                }

                // The completion steps run before the UUID is removed. A later tick then finds it
                // untracked and skips the player.
                if (complete) {
                    onRegenerationComplete(player, data);
                    activelyRegenerating.remove(uuid);
                }
            }
        }
    }

    // =========================================================================
    // SKIP HANDLERS
    // =========================================================================

    public static void skipPendingAndRegenerateNow(class_3222 player, RegenerationData data) {
        // The grace period is cleared and pending cancelled before beginActiveRegeneration calls
        // tryRegenerate. If that refuses, the player ends up in neither phase and only receives a
        // sync.
        data.clearGracePeriod();
        if (data.isPending()) {
            data.cancelPending();
            activelyPending.remove(player.method_5667());
        }
        beginActiveRegeneration(player, data);
    }

    /**
     * Finishes a sequence at once from either phase. From pending, the regeneration is used
     * through tryRegenerate directly, so the sound, movement lock and start animation of
     * beginActiveRegeneration never run.
     */
    public static void skipRegeneration(class_3222 player, RegenerationData data) {
        if (data.isPending()) {
            data.cancelPending();
            activelyPending.remove(player.method_5667());
            data.tryRegenerate();
        }
        // The skin changes only if this sequence hasn't already changed it, so a skip after the
        // halfway swap doesn't roll a second new skin.
        if (!data.isSkinChangedThisSequence() && data.isSkinChangeEnabled()) {
            int newSkinIndex = RegenerationSkins.randomIndex(data.getSkinIndex());
            data.setSkinIndex(newSkinIndex);
            RegenerationNetworking.broadcastSkin(player);
        }
        data.setSkinChangedThisSequence(true);
        // Covers both a sequence that was already running and one that tryRegenerate above has
        // just put into regenerating.
        if (data.isRegenerating()) {
            data.forceCompleteRegeneration();
            activelyRegenerating.remove(player.method_5667());
        }
        RegenerationNetworking.broadcastStopAnimation(player);
        RegenerationHelper.stopRegenerationSound(player, data.getRegenerationVersion());
        RegenerationHelper.stopPendingSounds(player);
        // From here on it mirrors onRegenerationComplete: restore the player's values, add
        // post-regen effects, unlock movement, then evolutions, the quality roll and a fresh grace
        // period.
        player.method_6033(player.method_6063());
        RegenerationHelper.applyFullFood(player);
        player.method_5855(player.method_5748());
        player.method_5646();
        RegenerationHelper.applyPostRegenEffects(player);
        RegenerationHelper.unlockMovement(player);
        data.activateClaimedEvolutions();
        RegenerationQualityEffects.rollAndApply(player, data);
        data.startGracePeriod();
        // The sync comes after the grace period starts, so the client receives the finished state,
        // including the new grace period, in one packet.
        RegenerationNetworking.syncToClient(player);
        RegenerationNetworking.sendRestoreFirstPerson(player);
        int remaining = data.getRegenerationCount();
        player.method_7353(
                class_2561.method_43470("Regeneration skipped. ")
                        .method_27692(class_124.field_1060)
                        .method_10852(remaining > 0
                                ? class_2561.method_43470(
                                        remaining + " regeneration" + (remaining == 1 ? "" : "s") + " remaining.")
                                .method_27692(class_124.field_1054)
                                : class_2561.method_43470("This is your final body.")
                                .method_27692(class_124.field_1061)),
                true);
        RegenerationMod.LOGGER.info(
                "[Regeneration] {} used skip — regen consumed, skin changed, animation skipped.",
                player.method_5477().getString());
    }

    // =========================================================================
    // ENTERING ACTIVE REGENERATION FROM PENDING
    // =========================================================================

    private static void beginActiveRegeneration(class_3222 player, RegenerationData data) {
        // tryRegenerate decides whether a regeneration can be used. On refusal the client is only
        // re-synced, so it sees that pending has ended with nothing started.
        boolean started = data.tryRegenerate();
        if (!started) {
            RegenerationNetworking.syncToClient(player);
            return;
        }

        activelyRegenerating.add(player.method_5667());

        // The thresholds use the lifetime total and are each checked on every regeneration. A
        // total of 13 meets survive_3, survive_8 and beyond_12, and also survive_all when
        // maxRegenerations() is 13 or less.
        int total = data.getTotalRegenerationsCompleted();
        if (total >= 3)   RegenerationHelper.grantAdvancement(player, "regeneration/survive_3",   "survived_3");
        if (total >= 8)   RegenerationHelper.grantAdvancement(player, "regeneration/survive_8",   "survived_8");
        if (total >= RegenerationData.maxRegenerations())
            RegenerationHelper.grantAdvancement(player, "regeneration/survive_all", "survived_all");
        if (total > 12)   RegenerationHelper.grantAdvancement(player, "regeneration/beyond_12",   "beyond_12");
        if (total >= 100) RegenerationHelper.grantAdvancement(player, "regeneration/survive_100", "survived_100");

        // Movement is locked for the whole duration in ticks, and the tick loop also calls
        // holdPosition each tick while the phase lasts.
        RegenerationHelper.lockMovement(player, data.getRegenerationDurationTicks());
        RegenerationHelper.stopPendingSounds(player);
        // Play the regeneration sound to every player within 64 blocks.
        for (var viewer : PlayerLookup.around((class_3218) player.method_37908(), player.method_19538(), 64.0)) {
            viewer.method_17356(
                    RegenerationSounds.getRegenSound(data.getRegenerationVersion()),
                    class_3419.field_15248,
                    (float) RegenConfig.INSTANCE.volume, 1.0f);
        }
        RegenerationNetworking.syncToClient(player);
        RegenerationNetworking.broadcastPlayAnimation(player);
        // Third person is forced for the animation; onRegenerationComplete and skipRegeneration
        // send the restore back to first person.
        RegenerationNetworking.sendForceThirdPerson(player);

        RegenerationMod.LOGGER.info(
                "[Regeneration] {} began active regeneration. {} remaining.",
                player.method_5477().getString(), data.getRegenerationCount());
    }

    // =========================================================================
    // PARTICLES
    // =========================================================================

    private static void spawnPendingParticles(class_3222 player, RegenerationData data) {
        // Runs on one tick in five, decided by player.field_6012. The flame colour bytes, 0 to
        // 255, are scaled to the 0 to 1 range the Vector3f colour uses.
        if (!(player.method_37908() instanceof class_3218 serverWorld)) return;
        if (player.field_6012 % 5 != 0) return;

        Vector3f colour = new Vector3f(
                data.getFlameR() / 255.0f,
                data.getFlameG() / 255.0f,
                data.getFlameB() / 255.0f
        );
        class_2390 dust =
                new class_2390(colour, 0.7f);

        // With the particles setting at 1.0 the count is 2. At 0.2 it rounds to 0 and nothing
        // spawns, and the max() keeps a negative setting from giving a negative count.
        int count = Math.max(0, Math.round(2 * (float) RegenConfig.INSTANCE.particles));
        if (count == 0) return;
        class_243 pos = player.method_19538();
        double height = player.method_17682();
        serverWorld.method_14199(dust,
                pos.field_1352, pos.field_1351 + height / 2, pos.field_1350,
                count,
                0.3, height / 2, 0.3,
                0.01);
    }

    /**
     * Grows with progress and is called every tick for the "default" version. At progress 0.5 and
     * density 1.0 there are 4 + 6 = 10 particles, a spread of 1.0 and a size of 1.75.
     */
    private static void spawnRegenerationParticles(class_3222 player, RegenerationData data) {
        if (!(player.method_37908() instanceof class_3218 serverWorld)) return;
        float progress = data.getRegenerationProgress();
        float density = (float) RegenConfig.INSTANCE.particles;
        // The progress term is cut to an int before density is applied, so the base count moves in
        // whole steps from 4 up to 16.
        int count = Math.max(0, Math.round((4 + (int) (progress * 12)) * density));
        double spread = 0.4 + (progress * 1.2);
        Vector3f colour = new Vector3f(
                data.getFlameR() / 255.0f,
                data.getFlameG() / 255.0f,
                data.getFlameB() / 255.0f
        );
        float size = 1.0f + (progress * 1.5f);
        class_2390 dust =
                new class_2390(colour, size);
        class_243 pos = player.method_19538();
        double height = player.method_17682();
        if (count > 0) {
            serverWorld.method_14199(dust,
                    pos.field_1352, pos.field_1351 + height / 2, pos.field_1350,
                    count,
                    spread, height / 2, spread,
                    0.01);
        }
        // Above 0.9 progress an extra burst of round(20 × density) particles spawns one block
        // above the feet, with a wider spread and more speed.
        if (progress > 0.9f) {
            int burstCount = Math.max(0, Math.round(20 * density));
            if (burstCount > 0) {
                serverWorld.method_14199(dust,
                        pos.field_1352, pos.field_1351 + 1.0, pos.field_1350,
                        burstCount, 1.5, 0.5, 1.5, 0.05);
            }
        }
    }

    // =========================================================================
    // REGENERATION COMPLETE
    // =========================================================================

    private static void onRegenerationComplete(class_3222 player, RegenerationData data) {
        // Runs once, on the tick the timer completes or is forced to complete. The removal from
        // activelyRegenerating is left to the caller.
        RegenerationMod.LOGGER.info(
                "[Regeneration] {} regeneration sequence complete.",
                player.method_5477().getString());

        RegenerationHelper.stopRegenerationSound(player, data.getRegenerationVersion());

        player.method_6033(player.method_6063());
        RegenerationHelper.applyFullFood(player);
        player.method_5855(player.method_5748());
        player.method_5646();
        RegenerationHelper.unlockMovement(player);
        RegenerationHelper.applyPostRegenEffects(player);

        int remaining = data.getRegenerationCount();
        player.method_7353(
                class_2561.method_43470("Regeneration complete. ")
                        .method_27692(class_124.field_1060)
                        .method_10852(remaining > 0
                                ? class_2561.method_43470(
                                        remaining + " regeneration" + (remaining == 1 ? "" : "s") + " remaining.")
                                .method_27692(class_124.field_1054)
                                : class_2561.method_43470("This is your final body.")
                                .method_27692(class_124.field_1061)),
                true);
        // Evolutions and the quality roll come after the player's values are restored, so
        // restoration doesn't undo what they apply.
        data.activateClaimedEvolutions();
        RegenerationQualityEffects.rollAndApply(player, data);
        data.startGracePeriod();
        RegenerationNetworking.syncToClient(player);
        // The stop-animation broadcast and the first-person restore come after the final sync.
        RegenerationNetworking.broadcastStopAnimation(player);
        RegenerationNetworking.sendRestoreFirstPerson(player);
    }

    // =========================================================================
    // RESPAWN
    // =========================================================================

    private static void onAfterRespawn(
            class_3222 oldPlayer,
            class_3222 newPlayer,
            boolean alive
    ) {
        // State is read from the old player's component. A true alive flag means the old player
        // object is still alive, which the log labels a dimension change.
        RegenerationData oldData = RegenerationComponents.get(oldPlayer);
        RegenerationData newData = RegenerationComponents.get(newPlayer);

        boolean wasRegenerating = oldData.isRegenerating();
        boolean wasPending      = oldData.isPending();

        if (alive) {
            RegenerationNetworking.broadcastStopAnimation(oldPlayer);
            if (wasRegenerating) {
                // The new player's UUID is added back to the matching set. The play animation is
                // queued with execute() instead of being sent from inside this callback.
                activelyRegenerating.add(newPlayer.method_5667());
                newPlayer.method_5682().execute(() ->
                        RegenerationNetworking.broadcastPlayAnimation(newPlayer));
            } else if (wasPending) {
                activelyPending.add(newPlayer.method_5667());
            }
        } else {
            // After a real respawn, any tracking left for this UUID is cleared and movement is
            // unlocked, so the new body doesn't start locked in place.
            activelyRegenerating.remove(oldPlayer.method_5667());
            activelyPending.remove(oldPlayer.method_5667());
            RegenerationHelper.unlockMovement(newPlayer);
        }

        // Both branches end with a sync, so the client of the new player object gets the current
        // data.
        RegenerationNetworking.syncToClient(newPlayer);
        RegenerationMod.LOGGER.debug(
                "[Regeneration] {} {} — regen={}, pending={}.",
                newPlayer.method_5477().getString(),
                alive ? "changed dimension" : "respawned",
                wasRegenerating, wasPending);
    }

    // =========================================================================
    // ACCESSORS
    // =========================================================================

    public static void addActivelyRegenerating(UUID uuid)    { activelyRegenerating.add(uuid); }
    /**
     * Let other classes keep the tracking sets in step when they change a player's phase outside
     * this class; the tick loop still checks every entry against the data.
     */
    public static void removeActivelyRegenerating(UUID uuid) { activelyRegenerating.remove(uuid); }
    public static void addActivelyPending(UUID uuid)         { activelyPending.add(uuid); }
    public static void removeActivelyPending(UUID uuid)      { activelyPending.remove(uuid); }
}

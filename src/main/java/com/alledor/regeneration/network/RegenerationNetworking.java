/*
 * Defines the mod's custom packet channels and registers handlers for both directions of
 * regeneration traffic. Server receivers read each client request, then move onto the server
 * thread through server.execute to change the player's RegenerationData. Most of them finish with
 * syncToClient so the client's copy matches what the server stored. Client receivers decode server
 * packets and, on the client thread, update ClientRegenerationCache and ClientSkinCache, drive
 * RegenAnimationController or switch the camera perspective. The static send and broadcast helpers
 * build the outgoing payloads, and each layout must match, field for field, the reader registered
 * for the same channel.
 */
package com.alledor.regeneration.network;

import com.alledor.regeneration.RegenerationMod;
import com.alledor.regeneration.client.RegenAnimationController;
import com.alledor.regeneration.client.RegenerationColor;
import com.alledor.regeneration.component.RegenerationComponents;
import com.alledor.regeneration.component.RegenerationData;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_5498;

/**
 * Every member is static, so channels, receivers and helpers are used without an instance; the
 * mutable state they touch lives in the player components and the client caches.
 */
public class RegenerationNetworking {

    // ── Channel IDs ───────────────────────────────────────────────────────────
    public static final class_2960 SYNC_REGEN_DATA = new class_2960("regeneration", "sync_regen_data");
    /**
     * Each identifier is used both to register a receiver and to send, so a packet reaches a
     * handler only when both sides use the same constant; the path string is what matters, as
     * LOCATE_STRUCTURE_REQUEST shows with a path that differs from its field name.
     */
    public static final class_2960 SYNC_PLAYER_SKIN = new class_2960("regeneration", "sync_player_skin");
    /**
     * Server-to-client with an empty payload; receiving it is the whole message.
     */
    public static final class_2960 OPEN_CHAMBER_SKILL_TREE = new class_2960("regeneration", "open_chamber_skill_tree");
    /**
     * Client-to-server request carrying one evolution id string; the server decides whether it
     * succeeds.
     */
    public static final class_2960 UNLOCK_EVOLUTION = new class_2960("regeneration", "unlock_evolution");
    /**
     * Client-to-server request carrying one evolution id string to remove.
     */
    public static final class_2960 REVOKE_EVOLUTION = new class_2960("regeneration", "revoke_evolution");
    public static final class_2960 SET_FLAME_COLOR = new class_2960("regeneration", "set_flame_color");
    /**
     * Payload is the animating player's UUID followed by their regeneration version string.
     */
    public static final class_2960 PLAY_REGEN_ANIMATION = new class_2960("regeneration", "play_regen_animation");
    /**
     * Payload is only the animating player's UUID.
     */
    public static final class_2960 STOP_REGEN_ANIMATION = new class_2960("regeneration", "stop_regen_animation");
    /**
     * This and RESTORE_FIRST_PERSON carry empty payloads and only switch the receiving client's
     * camera perspective.
     */
    public static final class_2960 FORCE_THIRD_PERSON = new class_2960("regeneration", "force_third_person");
    public static final class_2960 RESTORE_FIRST_PERSON = new class_2960("regeneration", "restore_first_person");
    /**
     * Payload is a single boolean.
     */
    public static final class_2960 SET_SKIN_CHANGE = new class_2960("regeneration", "set_skin_change");
    /**
     * No payload; the requesting player is taken from the connection.
     */
    public static final class_2960 FORCE_REGENERATE = new class_2960("regeneration", "force_regenerate");
    /**
     * Payload is one version string, checked against RegenerationVersions before it is stored.
     */
    public static final class_2960 SET_REGEN_VERSION = new class_2960("regeneration", "set_regen_version");
    /**
     * C→S: client asks server to locate a structure.
     * PacketByteBuf payload: String structureId, BlockPos originPos (the Mr. Smith pos)
     */
    public static final class_2960 LOCATE_STRUCTURE_REQUEST = new class_2960("regeneration", "mr_smith_locate_structure");

    /**
     * C→S: a player has opened the Mr. Smith GUI.
     * PacketByteBuf payload: BlockPos (the Mr. Smith being viewed)
     */
    public static final class_2960 MR_SMITH_GUI_OPENED = new class_2960("regeneration", "mr_smith_gui_opened");

    /**
     * C→S: a player has closed the Mr. Smith GUI.
     * PacketByteBuf payload: BlockPos (the Mr. Smith being viewed)
     */
    public static final class_2960 MR_SMITH_GUI_CLOSED = new class_2960("regeneration", "mr_smith_gui_closed");

    // ── Server-side receivers ─────────────────────────────────────────────────

    public static void registerServerPackets() {

        // ── Mr. Smith locate structure request (C→S) ──────────────────────────
        // The client sends: String structureId, BlockPos originPos
        // The request is handled on the server main thread.
        ServerPlayNetworking.registerGlobalReceiver(LOCATE_STRUCTURE_REQUEST,
                (server, player, handler, buf, responseSender) -> {
                    // Both values are read in the network callback before scheduling, so the
                    // lambda below captures plain locals and never touches buf; the
                    // string-then-position order must match what the client writes.
                    String structureId = buf.method_19772();
                    class_2338 originPos = buf.method_10811();
                    // handleRequest runs on the server thread with the structure id exactly as
                    // received.
                    server.execute(() -> com.alledor.regeneration.block.MrSmithStructureLocator
                            .handleRequest(player, originPos, structureId));
                });

        // ── Mr. Smith GUI opened (C→S) ────────────────────────────────────────
        ServerPlayNetworking.registerGlobalReceiver(MR_SMITH_GUI_OPENED,
                (server, player, handler, buf, responseSender) -> {
                    // Only the position travels in the payload; the viewing player comes from the
                    // connection.
                    class_2338 mrSmithPos = buf.method_10811();
                    server.execute(() -> {
                        // Requests that fail the reach check against 64.0 return before the world
                        // is read, so a distant position never changes a viewer count.
                        if (player.method_24515().method_10262(mrSmithPos) > 64.0) return; // out of reach
                        class_2586 be =
                                player.method_37908().method_8321(mrSmithPos);
                        // Any other block entity at that position, or none at all, is ignored
                        // without a reply.
                        if (be instanceof com.alledor.regeneration.block.entity.MrSmithBlockEntity msb) {
                            // Viewer counting lives in the block entity; each accepted open adds
                            // one viewer.
                            msb.addGuiViewer();
                        }
                    });
                });

        // ── Mr. Smith GUI closed (C→S) ────────────────────────────────────────
        ServerPlayNetworking.registerGlobalReceiver(MR_SMITH_GUI_CLOSED,
                (server, player, handler, buf, responseSender) -> {
                    // Same single-position payload as the open message.
                    class_2338 mrSmithPos = buf.method_10811();
                    server.execute(() -> {
                        // Same reach check as the open handler, so both messages are filtered
                        // alike.
                        if (player.method_24515().method_10262(mrSmithPos) > 64.0) return; // out of reach
                        class_2586 be =
                                player.method_37908().method_8321(mrSmithPos);
                        if (be instanceof com.alledor.regeneration.block.entity.MrSmithBlockEntity msb) {
                            // The viewer is removed before the checks below, so hasGuiViewers
                            // reflects the state after this close.
                            msb.removeGuiViewer();
                            // If no viewers remain and the door is open,
                            // start the close countdown via a scheduled block tick.
                            if (!msb.hasGuiViewers() && msb.isOpen()) {
                                // The countdown starts only when this close removed the last
                                // viewer and the door is still open; while other viewers remain,
                                // nothing is scheduled.
                                msb.resetCloseTimer();
                                // The block tick for MR_SMITH_BLOCK at this position fires after
                                // CHECK_INTERVAL_TICKS; the timer is reset just above so that tick
                                // sees a fresh countdown.
                                player.method_51469()
                                        .method_39279(mrSmithPos,
                                                com.alledor.regeneration.block.RegenerationBlocks.MR_SMITH_BLOCK,
                                                com.alledor.regeneration.block.MrSmithBlock.CHECK_INTERVAL_TICKS);
                            }
                        }
                    });
                });

        // Player sets their preferred flame colour from the GUI.
        // Payload: [varint r, varint g, varint b]
        ServerPlayNetworking.registerGlobalReceiver(SET_FLAME_COLOR,
                (server, player, handler, buf, responseSender) -> {
                    // Components are read as varints in r, g, b order and handed to setFlameColor
                    // as received.
                    int r = buf.method_10816();
                    int g = buf.method_10816();
                    int b = buf.method_10816();
                    server.execute(() -> {
                        // Component state is read and changed only inside execute, on the server
                        // thread.
                        RegenerationData data = RegenerationComponents.get(player);
                        data.setFlameColor(r, g, b);
                        // Syncing sends back the packed colour the data now holds, so the client's
                        // cache and RegenerationColor show what the server kept rather than what
                        // the GUI sent.
                        syncToClient(player);
                        RegenerationMod.LOGGER.debug(
                                "[Regeneration] {} set flame colour via GUI to R={} G={} B={}.",
                                player.method_5477().getString(), r, g, b);
                    });
                });

        // Player unlocks an evolution.
        ServerPlayNetworking.registerGlobalReceiver(UNLOCK_EVOLUTION,
                (server, player, handler, buf, responseSender) -> {
                    // The id is read before scheduling, like every payload in this class.
                    String evolutionId = buf.method_19772();
                    server.execute(() -> {
                        RegenerationData data = RegenerationComponents.get(player);
                        // tryUnlock decides the outcome; on false nothing is synced, rewarded or
                        // logged, so the client gets no reply.
                        boolean unlocked = com.alledor.regeneration.evolution.EvolutionRegistry
                                .tryUnlock(data, evolutionId);
                        if (unlocked) {
                            com.alledor.regeneration.evolution.Evolution evo =
                                    com.alledor.regeneration.evolution.EvolutionRegistry.get(evolutionId);
                            // One-time rewards follow only a successful unlock, and only when the
                            // registry resolves the id to an Evolution; a null lookup still syncs
                            // and logs.
                            if (evo != null)
                                com.alledor.regeneration.event.EvolutionPerkHandler.grantOneTimeRewards(player, evo);
                            // The sync comes after the reward grant, so any change the grant made
                            // to RegenerationData goes out in the same packet.
                            syncToClient(player);
                            RegenerationMod.LOGGER.debug(
                                    "[Regeneration] {} unlocked evolution {}.",
                                    player.method_5477().getString(), evolutionId);
                        }
                    });
                });

        // Player revokes an evolution.
        ServerPlayNetworking.registerGlobalReceiver(REVOKE_EVOLUTION,
                (server, player, handler, buf, responseSender) -> {
                    String evolutionId = buf.method_19772();
                    server.execute(() -> {
                        RegenerationData data = RegenerationComponents.get(player);
                        // revokeCascade returns the list of ids it removed; an empty list means
                        // nothing changed, so no sync or log follows.
                        java.util.List<String> removed =
                                com.alledor.regeneration.evolution.EvolutionRegistry
                                        .revokeCascade(data, evolutionId);
                        if (!removed.isEmpty()) {
                            syncToClient(player);
                            RegenerationMod.LOGGER.debug(
                                    "[Regeneration] {} revoked evolution(s) {} via GUI.",
                                    player.method_5477().getString(), removed);
                        }
                    });
                });

        ServerPlayNetworking.registerGlobalReceiver(SET_SKIN_CHANGE,
                (server, player, handler, buf, responseSender) -> {
                    // Either boolean value is accepted and stored.
                    boolean   enabled = buf.readBoolean();
                    server.execute(() -> {
                        RegenerationData data = RegenerationComponents.get(player);
                        data.setSkinChangeEnabled(enabled);
                        syncToClient(player);
                        RegenerationMod.LOGGER.debug(
                                "[Regeneration] {} set skin-change-on-regeneration to {}.",
                                player.method_5477().getString(), enabled);
                    });
                });

        // Player requests a forced regeneration.
        // Eligibility is decided by requestForceRegenerate — we just execute
        // the request on the server thread and send an error if it fails.
        ServerPlayNetworking.registerGlobalReceiver(FORCE_REGENERATE,
                (server, player, handler, buf, responseSender) -> {
                    // Nothing is read from buf; the whole decision runs on the server thread.
                    server.execute(() -> {
                        boolean started = com.alledor.regeneration.event
                                .RegenerationEventHandler.requestForceRegenerate(player);
                        if (!started) {
                            // Read the current state to give a specific message.
                            RegenerationData data = RegenerationComponents.get(player);
                            // The message is chosen from state read after the refused attempt,
                            // tested in order: not a Time Lord, no regenerations left, grace
                            // period, and otherwise the already-regenerating text as the fallback
                            // for any other refusal.
                            class_2561 msg;
                            if (!data.isTimelord()) {
                                msg = class_2561.method_43470("You are not a Time Lord.")
                                        .method_27692(class_124.field_1061);
                            } else if (data.getRegenerationCount() <= 0) {
                                // A count of zero or below counts as none remaining.
                                msg = class_2561.method_43470("You have no regenerations remaining.")
                                        .method_27692(class_124.field_1061);
                            } else if (data.isInGracePeriod()) {
                                // Already in grace period — show remaining time.
                                int gpSeconds = data.getGracePeriodTimer() / 20;
                                // The timer is divided by 20 with integer division into whole
                                // seconds: a timer of 110 gives 5 and the short form "5s left",
                                // while 250 gives 12 and falls through to the minutes form.
                                if (gpSeconds <= 5) {
                                    String txt = String.format("Grace Period \u2014 can't regen yet. %ds left.", gpSeconds);
                                    msg = class_2561.method_43470(txt).method_27692(class_124.field_1075);
                                } else {
                                    // Minutes and seconds come from / and %, and %02d pads the
                                    // seconds, so 12 seconds shows as 0:12 and 75 seconds as 1:15.
                                    int gpMins = gpSeconds / 60;
                                    int gpSecs = gpSeconds % 60;
                                    String txt = String.format("Grace Period \u2014 can't regen yet. %d:%02d left.", gpMins, gpSecs);
                                    msg = class_2561.method_43470(txt).method_27692(class_124.field_1075);
                                }
                            } else {
                                msg = class_2561.method_43470("You are already regenerating.")
                                        .method_27692(class_124.field_1061);
                            }
                            // One message is sent per refused request; a started regeneration
                            // sends none from here.
                            player.method_7353(msg, true);
                        }
                    });
                });

        // Player selects a regeneration animation version.
        ServerPlayNetworking.registerGlobalReceiver(SET_REGEN_VERSION,
                (server, player, handler, buf, responseSender) -> {
                    String version = buf.method_19772();
                    server.execute(() -> {
                        // Unknown versions are logged at warn level and dropped before the data is
                        // touched, so the stored version stays as it was.
                        if (!com.alledor.regeneration.regen.RegenerationVersions.isValid(version)) {
                            RegenerationMod.LOGGER.warn(
                                    "[Regeneration] {} sent unknown regen version '{}' \u2014 ignored.",
                                    player.method_5477().getString(), version);
                            return;
                        }
                        RegenerationData data = RegenerationComponents.get(player);
                        // The old version and the regenerating flag are captured before the setter
                        // runs, because stopping the sound below needs the previous version.
                        String oldVersion = data.getRegenerationVersion();
                        boolean wasMidRegen = data.isRegenerating();
                        data.setRegenerationVersion(version);
                        // The sync runs whether or not a regeneration is in progress, so the GUI
                        // always sees the new choice.
                        syncToClient(player);
                        if (wasMidRegen) {
                            // Stop old-version client sound, restart with new version
                            com.alledor.regeneration.util.RegenerationHelper
                                    .stopRegenerationSound(player, oldVersion);
                            // broadcastPlayAnimation reads the version from data, so it must come
                            // after setRegenerationVersion for clients to switch to the new
                            // animation.
                            broadcastPlayAnimation(player);
                            // The new version's sound starts with the configured volume cast to
                            // float and pitch 1.0f; the old one was stopped just above so the two
                            // do not overlap.
                            player.method_37908().method_8396(null, player.method_24515(),
                                    com.alledor.regeneration.sound.RegenerationSounds
                                            .getRegenSound(version),
                                    class_3419.field_15248,
                                    (float) com.alledor.regeneration.config.RegenConfig.INSTANCE.volume, 1.0f);
                        }
                        RegenerationMod.LOGGER.debug(
                                "[Regeneration] {} set regeneration version to '{}'.",
                                player.method_5477().getString(), version);
                    });
                });

        // Sync regen data + skin to a player when they join,
        // and send the skins of all existing players to the newly joining player.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 joining = handler.method_32311();

            // 1. Sync the joining player's regen data to themselves
            RegenerationData joiningData = RegenerationComponents.get(joining);
            // The joining player's full regeneration data goes out first, before any skin packets.
            syncToClient(joining);

            // 2. Send the joining player's own skin to themselves
            class_2540 selfBuf = PacketByteBufs.create();
            // Skin packets are a UUID followed by an int index, the layout the SYNC_PLAYER_SKIN
            // reader expects; the joining player gets their own entry so their cache covers the
            // local player too.
            selfBuf.method_10797(joining.method_5667());
            selfBuf.writeInt(joiningData.getSkinIndex());
            ServerPlayNetworking.send(joining, SYNC_PLAYER_SKIN, selfBuf);

            // 3. Send every other player's skin to the joining player
            for (class_3222 other : server.method_3760().method_14571()) {
                // The joining player is skipped by reference because step 2 already sent their
                // skin.
                if (other == joining) continue;
                RegenerationData otherData = RegenerationComponents.get(other);
                class_2540 buf = PacketByteBufs.create();
                buf.method_10797(other.method_5667());
                buf.writeInt(otherData.getSkinIndex());
                ServerPlayNetworking.send(joining, SYNC_PLAYER_SKIN, buf);
            }
        });

        RegenerationMod.LOGGER.debug("[Regeneration] Server networking registered.");
    }

    // ── Client-side receivers ─────────────────────────────────────────────────

    @Environment(EnvType.CLIENT)
    public static void registerClientPackets() {

        // Clear the client caches when leaving a world so stale values
        // from the last session don't carry over into the next one.
        net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents.DISCONNECT
                .register((handler, client) -> {
                    // Both caches are cleared on every disconnect, so the next session fills them
                    // only from fresh sync packets.
                    ClientRegenerationCache.reset();
                    ClientSkinCache.clear();
                });

        // Play regeneration animation with the version sent in the packet.
        ClientPlayNetworking.registerGlobalReceiver(PLAY_REGEN_ANIMATION,
                (client, handler, buf, responseSender) -> {
                    // UUID then version string, the order sendPlayAnimation writes them.
                    UUID   targetUuid = buf.method_10790();
                    String version    = buf.method_19772();

                    client.execute(() -> {
                        // The version reaches the controller exactly as sent; it selects which
                        // animation plays for that UUID.
                        RegenAnimationController.playAnimation(targetUuid, version);
                        RegenerationMod.LOGGER.info("[REGEN DEBUG] playAnimation called for {} with version: {}", targetUuid, version);
                    });
                });

        ClientPlayNetworking.registerGlobalReceiver(OPEN_CHAMBER_SKILL_TREE,
                (client, handler, buf, responseSender) -> {
                    // The screen is opened on the client thread; the empty payload is never read.
                    client.execute(() -> client.method_1507(
                            new com.alledor.regeneration.client.gui.RegenChamberSkillTreeScreen()));
                });

        // Stop regeneration animation
        ClientPlayNetworking.registerGlobalReceiver(STOP_REGEN_ANIMATION,
                (client, handler, buf, responseSender) -> {
                    // Only the UUID is read, matching sendStopAnimation.
                    UUID targetUuid = buf.method_10790();
                    client.execute(() ->
                            RegenAnimationController.stopAnimation(targetUuid));
                });

        ClientPlayNetworking.registerGlobalReceiver(FORCE_THIRD_PERSON,
                (client, handler, buf, responseSender) -> {
                    client.execute(() -> {
                        // The perspective changes only when client.field_1690 is non-null, so a
                        // packet arriving before it exists is ignored instead of failing.
                        if (client.field_1690 != null)
                            client.field_1690.method_31043(class_5498.field_26666);
                    });
                });

        ClientPlayNetworking.registerGlobalReceiver(RESTORE_FIRST_PERSON,
                (client, handler, buf, responseSender) -> {
                    client.execute(() -> {
                        // Same null guard as the third-person handler, applying
                        // class_5498.field_26664 instead.
                        if (client.field_1690 != null)
                            client.field_1690.method_31043(class_5498.field_26664);
                    });
                });

        ClientPlayNetworking.registerGlobalReceiver(SYNC_REGEN_DATA,
                (client, handler, buf, responseSender) -> {
                    // Fields are read in exactly the order syncToClient writes them, with each
                    // varint write paired with a varint read; adding, removing or reordering a
                    // field on only one side shifts every later read and garbles the rest of the
                    // packet.
                    boolean isTimelord = buf.readBoolean();
                    int regenCount = buf.method_10816();
                    boolean isRegenerating = buf.readBoolean();
                    int regenTimer = buf.method_10816();
                    // For example, R=255, G=128, B=0 arrives as 0x00FF8000 in a fixed four-byte
                    // int.
                    int flameColor = buf.readInt(); // packed 0x00RRGGBB, no varint needed
                    boolean skinChangeEnabled = buf.readBoolean();
                    boolean isPending = buf.readBoolean();
                    int pendingTimer = buf.method_10816();
                    int pendingExtUsed = buf.method_10816();
                    String regenVersion = buf.method_19772();
                    int maxRegenerations = buf.method_10816();
                    int evolutionPoints = buf.method_10816();

                    // Evolutions arrive as a count followed by that many strings; a count of zero
                    // yields an empty set, and repeated ids collapse in the HashSet.
                    Set<String> unlockedEvolutions = new HashSet<>();
                    int size = buf.method_10816();
                    for (int i = 0; i < size; i++)
                        unlockedEvolutions.add(buf.method_19772());

                    // Quality arrives as an enum constant name and is kept on the client as a
                    // plain string.
                    String quality = buf.method_19772(); // appended last

                    // Every field is decoded before execute, so the lambda only captures finished
                    // values.
                    client.execute(() -> {
                        ClientRegenerationCache.update(isTimelord, regenCount,
                                isRegenerating, regenTimer, flameColor, skinChangeEnabled,
                                isPending, pendingTimer, pendingExtUsed, regenVersion,
                                maxRegenerations, evolutionPoints, unlockedEvolutions,
                                quality);
                        // RegenerationColor is updated apart from the cache, from the same packed
                        // value.
                        RegenerationColor.setFromPacked(flameColor);
                        // The log masks the colour to 24 bits and prints six hex digits, so
                        // 0x00FF8000 appears as color=#FF8000.
                        RegenerationMod.LOGGER.debug(
                                "[Regeneration] Client sync: timelord={}, count={}, regen={}, timer={}, color=#{}, skinChange={}, " +
                                        "pending={}, pendingTimer={}, version={}",
                                isTimelord, regenCount, isRegenerating, regenTimer,
                                String.format("%06X", flameColor & 0xFFFFFF),
                                skinChangeEnabled, isPending, pendingTimer, regenVersion);
                    });
                });

        // Receive a player's skin index — store it for use when rendering that player.
        ClientPlayNetworking.registerGlobalReceiver(SYNC_PLAYER_SKIN,
                (client, handler, buf, responseSender) -> {
                    // Payload is a UUID followed by a plain int, the layout written by the join
                    // hook and broadcastSkin.
                    UUID playerUuid = buf.method_10790();
                    int skinIndex = buf.readInt();
                    client.execute(() -> {
                        // The index is stored on the client thread, keyed by the player's UUID.
                        ClientSkinCache.set(playerUuid, skinIndex);
                        RegenerationMod.LOGGER.debug(
                                "[Regeneration] Client received skin sync for {}: index={}",
                                playerUuid, skinIndex);
                    });
                });

        RegenerationMod.LOGGER.debug("[Regeneration] Client networking registered.");
    }

    // ── Helper methods ────────────────────────────────────────────────────────

    /**
     * Open the Chamber of Regeneration skill tree GUI.
     */
    public static void sendOpenChamberSkillTree(class_3222 player) {
        // No payload; the channel alone tells the client which screen to open.
        ServerPlayNetworking.send(player, OPEN_CHAMBER_SKILL_TREE,
                PacketByteBufs.empty());
    }
    //Sync all the data to the client.
    public static void syncToClient(class_3222 player) {
        // Builds the full SYNC_REGEN_DATA payload from the player's current component state; the
        // handlers above call this after changing data, and the join hook calls it once per
        // connection.
        RegenerationData data = RegenerationComponents.get(player);
        class_2540 buf = PacketByteBufs.create();
        buf.writeBoolean(data.isTimelord());
        buf.method_10804(data.getRegenerationCount());
        buf.writeBoolean(data.isRegenerating());
        buf.method_10804(data.getRegenerationTimer());
        buf.writeInt(data.getFlameColorPacked()); // packed 0x00RRGGBB, no varint needed
        buf.writeBoolean(data.isSkinChangeEnabled());
        buf.writeBoolean(data.isPending());
        buf.method_10804(data.getPendingTimer());
        buf.method_10804(data.getPendingExtensionsUsed());
        buf.method_10814(data.getRegenerationVersion());
        // The cap comes from the server's RegenConfig rather than the player's data, so every
        // player receives the same value.
        buf.method_10804(com.alledor.regeneration.config.RegenConfig.INSTANCE.maxRegens); // read from server config
        buf.method_10804(data.getEvolutionPoints());
        Set<String> unlocked = data.getUnlockedEvolutions();
        // The set size goes first so the reader knows how many strings follow; iteration order
        // does not matter because the client rebuilds a set.
        buf.method_10804(unlocked.size());
        for (String id : unlocked) buf.method_10814(id);
        // Only the enum's name() is written; the client keeps it as a string.
        buf.method_10814(data.getQuality().name()); // appended last
        // Sent only to this player; other clients never receive this player's regeneration data on
        // this channel.
        ServerPlayNetworking.send(player, SYNC_REGEN_DATA, buf);
    }

    /**
     * Server → one specific client: "play the regen animation on player X".
     * The animating player's regeneration version is written into the packet.
     */
    public static void sendPlayAnimation(class_3222 recipient, class_3222 animatingPlayer) {
        //Get the regen version, so we know which animation to play, and RegenAnimationController can call the correct version controller
        RegenerationData data = RegenerationComponents.get(animatingPlayer);
        // The version is read from the animating player's data at call time, so a send made after
        // a version change carries the new version.
        class_2540 buf = PacketByteBufs.create();
        buf.method_10797(animatingPlayer.method_5667());
        buf.method_10814(data.getRegenerationVersion());
        ServerPlayNetworking.send(recipient, PLAY_REGEN_ANIMATION, buf);
    }
    //Stop the regen animation
    public static void sendStopAnimation(class_3222 recipient, class_3222 animatingPlayer) {
        // Stopping needs only the UUID; no version is sent.
        class_2540 buf = PacketByteBufs.create();
        buf.method_10797(animatingPlayer.method_5667());
        ServerPlayNetworking.send(recipient, STOP_REGEN_ANIMATION, buf);
    }
    /**
     * Targets the player's own client only; tracking viewers are not told, unlike in
     * broadcastStopAnimation.
     */
    public static void sendStopAnimation(class_3222 player) {
        //Send only to the animating player themselves
        sendStopAnimation(player, player);
    }

    /**
     * Server → one specific client: "force your camera to third person".
     */
    public static void sendForceThirdPerson(class_3222 player) {
        // Empty payload; the channel alone selects the camera change.
        ServerPlayNetworking.send(player, FORCE_THIRD_PERSON,
                net.fabricmc.fabric.api.networking.v1.PacketByteBufs.empty());
    }

    /**
     * Server → one specific client: "restore your camera to first person".
     */
    public static void sendRestoreFirstPerson(class_3222 player) {
        ServerPlayNetworking.send(player, RESTORE_FIRST_PERSON,
                net.fabricmc.fabric.api.networking.v1.PacketByteBufs.empty());
    }

    /**
     * Broadcast: "player X has this skin" → all clients on the server.
     */
    public static void broadcastSkin(class_3222 player) {
        // The data is read once, and the same UUID and index go to every player on the server,
        // including the player whose skin changed, with a new buffer built for each recipient.
        RegenerationData data = RegenerationComponents.get(player);
        // PlayerLookup.all covers everyone on the server, not only those tracking the player, so
        // distant clients already hold the skin when the player comes into view.
        Iterable<class_3222> allPlayers = PlayerLookup.all(player.method_5682());
        for (class_3222 recipient : allPlayers) {
            class_2540 buf = PacketByteBufs.create();
            buf.method_10797(player.method_5667());
            buf.writeInt(data.getSkinIndex());
            ServerPlayNetworking.send(recipient, SYNC_PLAYER_SKIN, buf);
        }
    }

    /**
     * Broadcast: "player X has started regeneration" → all tracking clients.
     */
    public static void broadcastPlayAnimation(class_3222 player) {
        // Send to all players who can see this player
        for (class_3222 viewer : PlayerLookup.tracking(player)) {
            // Viewers here are the players tracking this one; the animating player's own client
            // gets its packet explicitly after the loop.
            sendPlayAnimation(viewer, player);
        }
        // Always send to the animating player
        sendPlayAnimation(player, player);
    }

    /**
     * Broadcast: "stop the regen animation" → all tracking clients.
     */
    public static void broadcastStopAnimation(class_3222 player) {
        // Send to all players who can see this player
        for (class_3222 viewer : PlayerLookup.tracking(player)) {
            // Mirrors broadcastPlayAnimation, so the same set of clients that were told to start
            // are told to stop.
            sendStopAnimation(viewer, player);
        }
        // Always send to the animating player
        sendStopAnimation(player, player);
    }
}

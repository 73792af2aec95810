/*
 * Builds the /regeneration command tree, adds /regen as an alias of it, and implements every
 * handler the tree points at. Most handlers follow one path: resolve a player (the caller, or the
 * "player" argument), check the request, change that player's RegenerationData, push the change to
 * clients through RegenerationNetworking, then confirm to the command source and log. Failures are
 * caught and turned into error messages, and many handlers still return 1 after reporting one. The
 * config handlers instead edit the shared RegenConfig.INSTANCE in place and save it straight away.
 * register must run against a dispatcher before any of these commands exist.
 */
package com.alledor.regeneration.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.alledor.regeneration.RegenerationMod;
import com.alledor.regeneration.component.RegenerationComponents;
import com.alledor.regeneration.component.RegenerationData;
import com.alledor.regeneration.config.RegenConfig;
import com.alledor.regeneration.event.EvolutionPerkHandler;
import com.alledor.regeneration.event.RegenerationEventHandler;
import com.alledor.regeneration.evolution.Evolution;
import com.alledor.regeneration.evolution.EvolutionRegistry;
import com.alledor.regeneration.evolution.EvolutionWip;
import com.alledor.regeneration.network.RegenerationNetworking;
import com.alledor.regeneration.regen.RegenerationQuality;
import com.alledor.regeneration.regen.RegenerationVersions;
import com.alledor.regeneration.sound.RegenerationSounds;
import com.alledor.regeneration.util.RegenerationHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3419;

/**
 * Holds only static data and methods; register is the one public entry point, and every other
 * method is a private handler or helper wired into the tree by method reference.
 */
public class RegenerationCommands {

    /**
     * Parallel to PRESETS by index: the name at index i selects the colour row at index i, so both
     * arrays must be edited together and kept in the same order. The same array feeds tab
     * suggestions and the list printed for an unknown preset.
     */
    private static final String[] PRESET_NAMES = {
            "orange", "blue", "green", "purple", "white", "red", "gold"
    };

    /**
     * Used only for tab suggestions on the config key argument. configSet's switch decides which
     * keys are actually accepted, so a key added here also needs a case there. The three chance
     * keys are left out because they are edited through "config chance".
     */
    private static final String[] CONFIG_KEYS = {
            "graceSeconds", "maxRegens", "maxDelays", "particles",
            "watchRecipe", "volume", "dnaChance", "vialWindow",
            "roleplay", "maxEP"
    };

    /**
     * Each row is {red, green, blue} with every channel in 0..255, and row i belongs to
     * PRESET_NAMES[i]. The "reset" path in flameColorPreset writes 255, 128, 0 directly, which
     * matches the orange row.
     */
    private static final int[][] PRESETS = {
            {255, 128,   0}, // orange
            {  0, 150, 255}, // blue
            {  0, 230,  80}, // green
            {180,   0, 255}, // purple
            {255, 255, 255}, // white
            {255,  30,  30}, // red
            {255, 215,   0}, // gold
    };

    /**
     * Builds one literal per subcommand under the root and gives each one its own requires check:
     * level 2 for add, set, quality and reset, and level 4 for skip, trigger, bypass, ep,
     * skilltree and config. info, flamecolor, skinswap, skinreset and version have no check, and
     * those handlers act only on the caller, except info with a target.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {

        // -----------------------------------------------------------------
        // Build the regeneration command tree.
        // root.requires() would hide whole branches from regular players,
        // so subcommands are gated individually with their own .requires() instead.
        // -----------------------------------------------------------------
        LiteralArgumentBuilder<class_2168> root =
                class_2170.method_9247("regeneration");

        // /regeneration info [player]
        root.then(class_2170.method_9247("info")
                .executes(RegenerationCommands::infoSelf)
                .then(class_2170.method_9244("player", class_2186.method_9305())
                        .executes(RegenerationCommands::infoTarget)));

        // /regeneration add <player> <amount> — grants Time Lord (or tops up an existing one)
        root.then(class_2170.method_9247("add")
                .requires(src -> src.method_9259(2))
                .then(class_2170.method_9244("player", class_2186.method_9305())
                .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1, 12))
                .executes(RegenerationCommands::add))));

        // /regeneration set <player> <count> — hard sets the remaining count
        root.then(class_2170.method_9247("set")
                .requires(src -> src.method_9259(2))
                .then(class_2170.method_9244("player", class_2186.method_9305())
                .then(class_2170.method_9244("count", IntegerArgumentType.integer(0, RegenerationData.HARD_CAP_REGENERATIONS))
                .executes(RegenerationCommands::setCount))));

        // /regeneration quality <quality> — admin forces next quality
        root.then(class_2170.method_9247("quality")
                .requires(src -> src.method_9259(2))
                .then(class_2170.method_9244("quality", StringArgumentType.word())
                        .suggests((ctx, builder) -> {
                            // Offers each quality constant in lower case; setNextQuality
                            // upper-cases the input before valueOf, so every suggestion resolves
                            // to its constant.
                            for (RegenerationQuality q : RegenerationQuality.values())
                                builder.suggest(q.name().toLowerCase());
                            // buildFuture wraps the suggestions added above in an already
                            // completed future, which the suggests callback must return.
                            return builder.buildFuture();
                        })
                        .executes(RegenerationCommands::setNextQuality)));

        // /regeneration skip — op-only, skip the current regeneration
        root.then(class_2170.method_9247("skip")
                .requires(src -> src.method_9259(4))
                .executes(RegenerationCommands::skipRegen));

        // /regeneration trigger <player>
        root.then(class_2170.method_9247("trigger")
                .requires(src -> src.method_9259(4))
                .then(class_2170.method_9244("player", class_2186.method_9305())
                        .executes(RegenerationCommands::trigger)));

        // /regeneration reset <player>
        root.then(class_2170.method_9247("reset")
                .requires(src -> src.method_9259(2))
                .then(class_2170.method_9244("player", class_2186.method_9305())
                        .executes(RegenerationCommands::reset)));

        // /regeneration flamecolor <r> <g> <b> — set individual flame color channels
        // /regeneration flamecolor <preset>    — or a named preset (orange, blue, etc.) or "reset"
        root.then(class_2170.method_9247("flamecolor")
                .then(class_2170.method_9244("r", IntegerArgumentType.integer(0, 255))
                .then(class_2170.method_9244("g", IntegerArgumentType.integer(0, 255))
                .then(class_2170.method_9244("b", IntegerArgumentType.integer(0, 255))
                .executes(RegenerationCommands::flameColorRgb))))
                .then(class_2170.method_9244("preset", StringArgumentType.word())
                        .suggests((ctx, builder) -> {
                            // Taking the names from PRESET_NAMES keeps the suggestions in step
                            // with what flameColorPreset matches. "reset" is added by hand because
                            // it has no colour row; "default" is also accepted but is not
                            // suggested.
                            for (String n : PRESET_NAMES) builder.suggest(n);
                            builder.suggest("reset");
                            return builder.buildFuture();
                        })
                        .executes(RegenerationCommands::flameColorPreset)));

        // /regeneration skinswap [on|off] — toggle whether regenerating changes skin
        root.then(class_2170.method_9247("skinswap")
                .executes(RegenerationCommands::skinSwapStatus)
                .then(class_2170.method_9244("state", StringArgumentType.word())
                        .suggests((ctx, builder) -> {
                            // Only on and off are suggested, but skinSwapSet also accepts true,
                            // enabled, false and disabled.
                            builder.suggest("on"); builder.suggest("off");
                            return builder.buildFuture();
                        })
                        .executes(RegenerationCommands::skinSwapSet)));

        // /regeneration skinreset — restore your original appearance.
        root.then(class_2170.method_9247("skinreset")
                .executes(RegenerationCommands::skinReset));

        // /regeneration version [name] — show or set your regeneration version.
        root.then(class_2170.method_9247("version")
                .executes(RegenerationCommands::versionStatus)
                .then(class_2170.method_9244("name", StringArgumentType.word())
                        .suggests((ctx, builder) -> {
                            // Suggests every entry in RegenerationVersions.VERSIONS. versionSet
                            // also checks access per player, so a suggested version can still be
                            // refused.
                            for (String v : RegenerationVersions.VERSIONS) builder.suggest(v);
                            return builder.buildFuture();
                        })
                        .executes(RegenerationCommands::versionSet)));

        // /regeneration bypass <on|off> — admin toggle to bypass the grace period lockout.
        root.then(class_2170.method_9247("bypass")
                .requires(src -> src.method_9259(4))
                .then(class_2170.method_9244("state", StringArgumentType.word())
                        .suggests((ctx, builder) -> {
                            // bypassGracePeriod compares these without regard to case and answers
                            // any other word with a usage message.
                            builder.suggest("on"); builder.suggest("off");
                            return builder.buildFuture();
                        })
                        .executes(RegenerationCommands::bypassGracePeriod)));

        // /regeneration ep <player> set <amount> — directly set EP (op-only, debug/testing)
        root.then(class_2170.method_9247("ep")
                .requires(src -> src.method_9259(4))
                .then(class_2170.method_9244("player", class_2186.method_9305())
                        .then(class_2170.method_9247("set")
                                .then(class_2170.method_9244("amount",
                                                IntegerArgumentType.integer(0, 100_000))
                                        .executes(RegenerationCommands::setEvolutionPoints)))));

        // /regeneration skilltree — asks the client to open the skill tree.
        // /regeneration skilltree grant|revoke <evolution> — edit unlocked Evolutions.
        root.then(class_2170.method_9247("skilltree")
                .requires(src -> src.method_9259(4))
                .executes(RegenerationCommands::openSkillTree)
                .then(class_2170.method_9247("grant")
                        .then(class_2170.method_9244("evolution", StringArgumentType.greedyString())
                                .suggests(RegenerationCommands::suggestEvolutionsWithWildcard)
                                .executes(RegenerationCommands::grantEvolution)))
                .then(class_2170.method_9247("revoke")
                        .then(class_2170.method_9244("evolution", StringArgumentType.greedyString())
                                .suggests(RegenerationCommands::suggestEvolutionsWithWildcard)
                                .executes(RegenerationCommands::revokeEvolution))));

        // /regeneration config — view or edit the server-side config JSON.
        // No args shows current values. /regeneration config <key> <value>
        // edits one at runtime and writes it to the file, so
        // a mistyped key never silently does nothing.
        root.then(class_2170.method_9247("config")
                .requires(src -> src.method_9259(4))
                .executes(RegenerationCommands::configShow)
                .then(class_2170.method_9247("chance")
                        .then(class_2170.method_9244("type", StringArgumentType.word())
                                .suggests((ctx, builder) -> {
                                    // The "chance" literal sits beside the "key" word argument.
                                    // Brigadier prefers a matching literal child, so "config
                                    // chance master 40" reaches configSetChance and not configSet.
                                    // These three types are the only ones configSetChance accepts.
                                    builder.suggest("master"); builder.suggest("perfect"); builder.suggest("failed");
                                    return builder.buildFuture();
                                })
                                .then(class_2170.method_9244("amount", IntegerArgumentType.integer(0, 100))
                                        .executes(RegenerationCommands::configSetChance))))
                .then(class_2170.method_9244("key", StringArgumentType.word())
                        .suggests((ctx, builder) -> {
                            // The key argument is a plain word, so any key parses; configSet's
                            // default case rejects keys it does not know.
                            for (String k : CONFIG_KEYS) builder.suggest(k);
                            return builder.buildFuture();
                        })
                        .then(class_2170.method_9244("value", StringArgumentType.greedyString())
                                .executes(RegenerationCommands::configSet))));

        // Register as /regeneration, with /regen as a redirect alias.
        // Redirecting (not building a second copy of the tree) means both
        // names always stay in sync if the subcommands ever change.
        LiteralCommandNode<class_2168> rootNode = dispatcher.register(root);
        // Input after /regen continues at the root node's children, so the per-subcommand requires
        // checks apply under both names.
        dispatcher.register(class_2170.method_9247("regen").redirect(rootNode));

        // Logged only after both the root and the alias are registered.
        RegenerationMod.LOGGER.debug("[Regeneration] Commands registered.");
    }

    // -----------------------------------------------------------------
    // Command handlers
    // -----------------------------------------------------------------

    private static int infoSelf(CommandContext<class_2168> ctx) {
        // Any exception inside, including one from buildInfoText, produces this same message. The
        // handler returns 1 either way.
        try {
            class_3222 player = ctx.getSource().method_9207();
            ctx.getSource().method_45068(RegenerationHelper.buildInfoText(player));
        } catch (Exception e) {
            ctx.getSource().method_9213(
                    class_2561.method_43470("Must be a player to use without a target."));
        }
        return 1;
    }

    private static int infoTarget(CommandContext<class_2168> ctx) {
        // The "player" argument is resolved here; a failure message appends the exception's own
        // text after "Player not found: ".
        try {
            class_3222 player = class_2186.method_9315(ctx, "player");
            ctx.getSource().method_45068(RegenerationHelper.buildInfoText(player));
        } catch (Exception e) {
            ctx.getSource().method_9213(
                    class_2561.method_43470("Player not found: " + e.getMessage()));
        }
        return 1;
    }

    private static int showRegens(CommandContext<class_2168> ctx) {
        // Reports only the caller's own count; any exception is reported as "Must be a player."
        try {
            class_3222 player = ctx.getSource().method_9207();
            RegenerationData data = RegenerationComponents.get(player);

            // A player who is not a Time Lord gets a plain message and the handler still returns
            // 1, so this is not treated as a failure.
            if (!data.isTimelord()) {
                ctx.getSource().method_45068(
                        class_2561.method_43470("You are not a Time Lord.")
                                .method_27692(class_124.field_1061));
                return 1;
            }

            // The number's formatting depends on the count: 5 takes field_1060 because it is above
            // 3, 2 takes field_1054 because it is in 1..3, and 0 or less takes field_1061.
            int count = data.getRegenerationCount();
            ctx.getSource().method_45068(
                    class_2561.method_43470("Regenerations remaining: ")
                            .method_27692(class_124.field_1068)
                            .method_10852(class_2561.method_43470(String.valueOf(count))
                                    .method_27692(count > 3 ? class_124.field_1060 :
                                            count > 0 ? class_124.field_1054 :
                                                    class_124.field_1061)));

        } catch (Exception e) {
            ctx.getSource().method_9213(
                    class_2561.method_43470("Must be a player."));
        }
        return 1;
    }

    private static int skipRegen(CommandContext<class_2168> context) {
        // Uses a null check rather than try/catch to reject a non-player source, and returns 0
        // there. Unlike most handlers here, it also returns 0 when there is nothing to skip.
        class_3222 player = context.getSource().method_44023();
        if (player == null) {
            context.getSource().method_9213(class_2561.method_43470("Must be a player."));
            return 0;
        }
        RegenerationData data = RegenerationComponents.get(player);

        // Either flag is enough to allow a skip. Only when the caller is neither regenerating nor
        // pending is there nothing to skip, and that reply goes to the player through method_7353
        // rather than to the source.
        if (!data.isRegenerating() && !data.isPending()) {
            player.method_7353(
                    class_2561.method_43470("You are not currently regenerating.")
                            .method_27692(class_124.field_1061), false);
            return 0;
        }

        // The skip logic lives in RegenerationEventHandler. The confirmation is sent only after
        // that call returns, so an exception thrown there leaves the player without it.
        RegenerationEventHandler.skipRegeneration(player, data);

        player.method_7353(
                class_2561.method_43470("Regeneration skipped.")
                        .method_27692(class_124.field_1060), false);

        return 1;
    }

    private static int add(CommandContext<class_2168> ctx) {
        // The argument bounds already limit amount to 1..12. One branch makes a new Time Lord and
        // the other adds to an existing count, and the handler returns 1 in every case, errors
        // included.
        try {
            class_3222 player = class_2186.method_9315(ctx, "player");
            int amount = IntegerArgumentType.getInteger(ctx, "amount");
            RegenerationData data = RegenerationComponents.get(player);
            if (!data.isTimelord()) {
                // Fresh Time Lord.
                data.becomeTimelord(player.field_7520);
                // Runs after becomeTimelord, so the stored count is the command's amount whatever
                // becomeTimelord assigned. The messages read getRegenerationCount back, so they
                // show what was actually stored.
                data.setRegenerationCount(amount);
                // Sent after both changes so the client receives the Time Lord flag and the count
                // together.
                RegenerationNetworking.syncToClient(player);
                ctx.getSource().method_45068(class_2561.method_43470(
                                player.method_5477().getString() + " is now a Time Lord with "
                                        + data.getRegenerationCount() + " regenerations.")
                        .method_27692(class_124.field_1065));
                player.method_7353(
                        class_2561.method_43470("A voice from beyond: You are a Time Lord.")
                                .method_27692(class_124.field_1062), false);
                RegenerationMod.LOGGER.info("[Regeneration] [CMD] Made {} a Time Lord with {} regenerations.",
                        player.method_5477().getString(), data.getRegenerationCount());
            } else {
                // Already a Time Lord -- just top up.
                int previous = data.getRegenerationCount();
                // Adds to the current count: 10 remaining plus an amount of 5 asks for 15. Unlike
                // set, whose argument is bounded by HARD_CAP_REGENERATIONS, no upper limit is
                // checked here, so the confirmation shows previous -> stored to reveal the result.
                data.setRegenerationCount(previous + amount);
                RegenerationNetworking.syncToClient(player);
                ctx.getSource().method_45068(class_2561.method_43470(
                                "Added " + amount + " regeneration" + (amount == 1 ? "" : "s") + " to "
                                        + player.method_5477().getString() + " ("
                                        + previous + " -> " + data.getRegenerationCount() + ").")
                        .method_27692(class_124.field_1060));
                RegenerationMod.LOGGER.info("[Regeneration] [CMD] Added {} regenerations to {} ({} -> {}).",
                        amount, player.method_5477().getString(), previous, data.getRegenerationCount());
            }
        } catch (Exception e) {
            ctx.getSource().method_9213(class_2561.method_43470("Error: " + e.getMessage()));
        }
        return 1;
    }

    private static int setCount(CommandContext<class_2168> ctx) {
        // count is bounded by the argument to 0..HARD_CAP_REGENERATIONS, and the handler writes it
        // as is instead of adding to the old value.
        try {
            class_3222 player = class_2186.method_9315(ctx, "player");
            int count = IntegerArgumentType.getInteger(ctx, "count");
            RegenerationData data = RegenerationComponents.get(player);
            // Only a positive count makes the player a Time Lord. A count of 0 leaves the Time
            // Lord flag as it was: a Time Lord stays one with 0 left, and a non-Time Lord stays
            // mortal, unlike reset, which clears the flag.
            if (count > 0) data.becomeTimelord(player.field_7520);
            // The count is set whether or not becomeTimelord ran.
            data.setRegenerationCount(count);
            // Synced before the confirmation, so the target's client is updated even if sending
            // the message fails.
            RegenerationNetworking.syncToClient(player);
            ctx.getSource().method_45068(class_2561.method_43470(
                            "Set " + player.method_5477().getString() + "'s regenerations to " + count + ".")
                    .method_27692(class_124.field_1060));
            RegenerationMod.LOGGER.info("[Regeneration] [CMD] Set {}'s regenerations to {}.",
                    player.method_5477().getString(), count);
        } catch (Exception e) {
            ctx.getSource().method_9213(class_2561.method_43470("Error: " + e.getMessage()));
        }
        return 1;
    }

    private static int setNextQuality(CommandContext<class_2168> ctx) {
        // Affects only the caller's own data. The forced quality is stored by setForcedNextQuality
        // and is not applied here.
        try {
            class_3222 player = ctx.getSource().method_9207();
            String input = StringArgumentType.getString(ctx, "quality");

            RegenerationQuality quality;
            try {
                // Matching is by enum constant name after upper-casing, so "Perfect" and "PERFECT"
                // both resolve. Anything else throws IllegalArgumentException, which is caught
                // just below and returns 0.
                quality = RegenerationQuality.valueOf(input.toUpperCase());
            } catch (IllegalArgumentException e) {
                // The valid names in this message are written out by hand, so they must be edited
                // together with the RegenerationQuality constants.
                ctx.getSource().method_9213(
                        class_2561.method_43470("Unknown quality \"" + input + "\". "
                                + "Valid: standard, perfect, failed, master."));
                return 0;
            }

            RegenerationData data = RegenerationComponents.get(player);
            data.setForcedNextQuality(quality);

            ctx.getSource().method_45068(
                    class_2561.method_43470("Your next regeneration will be forced to ")
                            .method_27692(class_124.field_1060)
                            .method_10852(class_2561.method_43470(quality.name())
                                    .method_27692(class_124.field_1075))
                            .method_10852(class_2561.method_43470(".")
                                    .method_27692(class_124.field_1060)));

            RegenerationMod.LOGGER.info("[Regeneration] [CMD] {} forced their next regeneration quality to {}.",
                    player.method_5477().getString(), quality.name());

        } catch (Exception e) {
            // Any other exception, not only a non-player source, produces this message.
            ctx.getSource().method_9213(class_2561.method_43470("Must be a player."));
        }
        return 1;
    }

    private static int trigger(CommandContext<class_2168> ctx) {
        try {
            // Checks run in this order: Time Lord status, then a pending regeneration, then the
            // remaining count, then whether the player is already regenerating. Only after all of
            // them does it try to start a regeneration.
            class_3222 player = class_2186.method_9315(ctx, "player");
            RegenerationData data = RegenerationComponents.get(player);

            if (!data.isTimelord()) {
                ctx.getSource().method_9213(
                        class_2561.method_43470(player.method_5477().getString() + " is not a Time Lord."));
                return 0;
            }

            // A pending regeneration is handled before the count check, so a pending player is
            // sent straight into regeneration by skipPendingAndRegenerateNow regardless of the
            // count, and the handler returns at once.
            if (data.isPending()) {
                RegenerationEventHandler.skipPendingAndRegenerateNow(player, data);
                ctx.getSource().method_45068(class_2561.method_43470(
                                "The Time Lords have decreed it: "
                                        + player.method_5477().getString() + "'s regeneration begins now.")
                        .method_27692(class_124.field_1065));
                RegenerationMod.LOGGER.info("[Regeneration] [CMD] Skipped pending countdown for {} and started regeneration.",
                        player.method_5477().getString());
                return 1;
            }

            // Zero or a negative count stops the trigger with 0 before tryRegenerate is reached.
            if (data.getRegenerationCount() <= 0) {
                ctx.getSource().method_9213(
                        class_2561.method_43470(player.method_5477().getString() + " has no regenerations remaining."));
                return 0;
            }

            if (data.isRegenerating()) {
                ctx.getSource().method_9213(
                        class_2561.method_43470(player.method_5477().getString() + " is already regenerating."));
                return 0;
            }

            // tryRegenerate decides whether a regeneration actually begins. When it returns false,
            // nothing below runs, no message is sent, and the handler still returns 1.
            boolean started = data.tryRegenerate();
            if (started) {
                // Healing and food are applied first. Movement is then locked for the duration
                // that data reports, the player is added to the event handler's active set keyed
                // by method_5667, and the sync and animation broadcast follow so clients see the
                // new state.
                RegenerationHelper.applyImmediateRegenHealing(player);
                RegenerationHelper.applyFullFood(player);
                RegenerationHelper.lockMovement(player, data.getRegenerationDurationTicks());
                RegenerationEventHandler.addActivelyRegenerating(player.method_5667());
                RegenerationNetworking.syncToClient(player);
                RegenerationNetworking.broadcastPlayAnimation(player);

                // Play regen sound using the version's sound ID.
                player.method_37908().method_8396(null, player.method_24515(),
                        RegenerationSounds.getRegenSound(data.getRegenerationVersion()),
                        class_3419.field_15248,
                        (float) RegenConfig.INSTANCE.volume, 1.0f);

                // Sent to the command source, who may be someone other than the target.
                ctx.getSource().method_45068(class_2561.method_43470(
                                "Triggered regeneration for " + player.method_5477().getString() + ".")
                        .method_27692(class_124.field_1065));
                RegenerationMod.LOGGER.info("[Regeneration] [CMD] Triggered regeneration for {}.",
                        player.method_5477().getString());
            }

        } catch (Exception e) {
            ctx.getSource().method_9213(class_2561.method_43470("Error: " + e.getMessage()));
        }
        return 1;
    }

    /**
     * Restores the player to their original appearance and broadcasts
     * the skin reset so other players see it immediately.
     */
    private static int skinReset(CommandContext<class_2168> ctx) {
        try {
            // Acts only on the caller and returns 0 when anything throws, unlike most handlers
            // here.
            class_3222 player = ctx.getSource().method_9207();
            RegenerationData data = RegenerationComponents.get(player);
            // -1 is the index both this handler and reset use for the original skin.
            data.setSkinIndex(-1);
            // Broadcast rather than syncToClient, so every client updates this player's appearance
            // and not only the player's own.
            RegenerationNetworking.broadcastSkin(player);
            ctx.getSource().method_45068(
                    class_2561.method_43470("Appearance reset to original skin.")
                            .method_27692(class_124.field_1060));
            RegenerationMod.LOGGER.info("[Regeneration] {} reset skin to the original appearance.",
                    player.method_5477().getString());
        } catch (Exception e) {
            ctx.getSource().method_9213(class_2561.method_43470("Could not reset your skin."));
            return 0;
        }
        return 1;
    }

    private static int reset(CommandContext<class_2168> ctx) {
        try {
            // Only the Time Lord flag, count and skin index are cleared here, and the player is
            // dropped from the active set. Flame colour, version, EP and unlocked evolutions keep
            // their values.
            class_3222 player = class_2186.method_9315(ctx, "player");
            RegenerationData data = RegenerationComponents.get(player);

            // Reset to mortal state, clear skin so they appear original
            data.setTimelord(false);
            data.setRegenerationCount(0);
            data.setSkinIndex(-1);
            // Broadcast the skin reset to all players.
            RegenerationNetworking.broadcastSkin(player);
            // Removes the player, keyed by method_5667, from the same set that trigger adds to, so
            // a reset in the middle of a regeneration also leaves that set.
            RegenerationEventHandler.removeActivelyRegenerating(player.method_5667());
            // Runs after the broadcast. The skin change is broadcast to all players, while the
            // remaining data is sent only to the target's own client.
            RegenerationNetworking.syncToClient(player);

            ctx.getSource().method_45068(class_2561.method_43470(
                            "Reset regeneration data for " + player.method_5477().getString() + ".")
                    .method_27692(class_124.field_1061));
            RegenerationMod.LOGGER.info("[Regeneration] [CMD] Reset {} to mortal.",
                    player.method_5477().getString());

        } catch (Exception e) {
            ctx.getSource().method_9213(class_2561.method_43470("Error: " + e.getMessage()));
        }
        return 1;
    }

    // -----------------------------------------------------------------
    // /regeneration flamecolor
    // -----------------------------------------------------------------

    /** Sets the player's personal flame colour to the given R G B values. */
    private static int flameColorRgb(CommandContext<class_2168> ctx) {
        // The argument bounds keep each channel in 0..255, so they need no check here. The message
        // formats the channels as two-digit hex: r=0, g=150, b=255 gives "#0096FF".
        try {
            class_3222 player = ctx.getSource().method_9207();
            int r = IntegerArgumentType.getInteger(ctx, "r");
            int g = IntegerArgumentType.getInteger(ctx, "g");
            int b = IntegerArgumentType.getInteger(ctx, "b");
            applyFlameColor(ctx, player, r, g, b,
                    String.format("Flame colour set to #%02X%02X%02X.", r, g, b));
        } catch (Exception e) {
            // Any exception from the lookup or from applyFlameColor ends up here, with its own
            // text appended.
            ctx.getSource().method_9213(class_2561.method_43470("Must be a player: " + e.getMessage()));
        }
        return 1;
    }

    /** Sets the player's flame colour from a named preset (or "reset"). */
    private static int flameColorPreset(CommandContext<class_2168> ctx) {
        try {
            class_3222 player = ctx.getSource().method_9207();
            // Lower-cased before matching, so "Blue" and "BLUE" both select blue, and error
            // messages echo the lower-cased form.
            String preset = StringArgumentType.getString(ctx, "preset").toLowerCase();

            // "reset" and "default" write the same value as the orange row, 255, 128, 0.
            if (preset.equals("reset") || preset.equals("default")) {
                applyFlameColor(ctx, player, 255, 128, 0, "Flame colour reset to default orange.");
                return 1;
            }

            // A linear search over the names; the matching index selects the RGB row in PRESETS.
            for (int i = 0; i < PRESET_NAMES.length; i++) {
                if (PRESET_NAMES[i].equals(preset)) {
                    int[] c = PRESETS[i];
                    // Capitalises the first letter of the matched name for display, for example
                    // "purple" becomes "Purple". The name is non-empty because it equals a preset
                    // name.
                    String displayName = Character.toUpperCase(preset.charAt(0)) + preset.substring(1);
                    applyFlameColor(ctx, player, c[0], c[1], c[2],
                            "Flame colour set to " + displayName + ".");
                    return 1;
                }
            }

            // Unknown preset -- give a helpful message listing valid options.
            ctx.getSource().method_9213(class_2561.method_43470(
                    "Unknown preset \"" + preset + "\". Valid: "
                            + String.join(", ", PRESET_NAMES) + ", reset"));
        } catch (Exception e) {
            ctx.getSource().method_9213(class_2561.method_43470("Must be a player: " + e.getMessage()));
        }
        return 1;
    }

    /**
     * Shared logic for both {@code flamecolor} variants:
     * persists the colour, syncs to self, and sends a confirmation message.
     */
    private static void applyFlameColor(CommandContext<class_2168> ctx,
                                         class_3222 player, int r, int g, int b,
                                         String message) {
        // Both callers resolve the player and the channel values first; this method does no range
        // checks of its own. Its order is fixed: store the colour, sync, confirm, then log. An
        // exception here is reported by the caller's catch block.
        RegenerationData data = RegenerationComponents.get(player);
        data.setFlameColor(r, g, b);
        // Only the owning player's client receives the new colour here.
        RegenerationNetworking.syncToClient(player);

        ctx.getSource().method_45068(
                class_2561.method_43470("✦ ").method_27692(class_124.field_1065)
                        .method_10852(class_2561.method_43470(message).method_27692(class_124.field_1060)));

        RegenerationMod.LOGGER.debug("[Regeneration] [CMD] {} set flame colour R={} G={} B={}.",
                player.method_5477().getString(), r, g, b);
    }

    // -----------------------------------------------------------------
    // /regeneration skinswap
    // -----------------------------------------------------------------

    /** Shows whether skin-change-on-regeneration is enabled for this player. */
    private static int skinSwapStatus(CommandContext<class_2168> ctx) {
        try {
            // Reads the setting without changing anything, so no sync is sent.
            class_3222 player = ctx.getSource().method_9207();
            RegenerationData data = RegenerationComponents.get(player);
            ctx.getSource().method_45068(
                    class_2561.method_43470("Change skin on regeneration: ")
                            .method_27692(class_124.field_1068)
                            .method_10852(data.isSkinChangeEnabled()
                                    ? class_2561.method_43470("ON").method_27692(class_124.field_1060)
                                    : class_2561.method_43470("OFF").method_27692(class_124.field_1061)));
        } catch (Exception e) {
            ctx.getSource().method_9213(class_2561.method_43470("Must be a player: " + e.getMessage()));
        }
        return 1;
    }

    /** Toggles skin-change-on-regeneration on or off for this player. */
    private static int skinSwapSet(CommandContext<class_2168> ctx) {
        try {
            class_3222 player = ctx.getSource().method_9207();
            // Lower-cased first so matching ignores case, and the invalid-state message echoes the
            // lower-cased word.
            String state = StringArgumentType.getString(ctx, "state").toLowerCase();

            boolean enabled;
            // Three spellings map to each state. Any other word returns 0 before the player's data
            // is touched.
            if (state.equals("on") || state.equals("true") || state.equals("enabled")) {
                enabled = true;
            } else if (state.equals("off") || state.equals("false") || state.equals("disabled")) {
                enabled = false;
            } else {
                ctx.getSource().method_9213(
                        class_2561.method_43470("Invalid state \"" + state + "\". Use 'on' or 'off'."));
                return 0;
            }

            RegenerationData data = RegenerationComponents.get(player);
            data.setSkinChangeEnabled(enabled);
            // Synced before confirming so the client has the new setting when the message arrives.
            RegenerationNetworking.syncToClient(player);

            ctx.getSource().method_45068(
                    class_2561.method_43470("Change skin on regeneration is now ")
                            .method_27692(class_124.field_1068)
                            .method_10852(enabled
                                    ? class_2561.method_43470("ON").method_27692(class_124.field_1060)
                                    : class_2561.method_43470("OFF").method_27692(class_124.field_1061))
                            .method_10852(class_2561.method_43470(".").method_27692(class_124.field_1068)));

            RegenerationMod.LOGGER.debug("[Regeneration] [CMD] {} set skin-change-on-regeneration to {}.",
                    player.method_5477().getString(), enabled);

        } catch (Exception e) {
            ctx.getSource().method_9213(class_2561.method_43470("Must be a player: " + e.getMessage()));
        }
        return 1;
    }

    // -----------------------------------------------------------------
    // /regeneration version
    // -----------------------------------------------------------------

    /** Shows the player's current regeneration version. */
    private static int versionStatus(CommandContext<class_2168> ctx) {
        try {
            class_3222 player = ctx.getSource().method_9207();
            RegenerationData data = RegenerationComponents.get(player);
            // The stored version id is shown through RegenerationVersions.displayName, not as the
            // raw string.
            String version = data.getRegenerationVersion();
            ctx.getSource().method_45068(
                    class_2561.method_43470("Regeneration version: ")
                            .method_27692(class_124.field_1068)
                            .method_10852(class_2561.method_43470(RegenerationVersions.displayName(version))
                                    .method_27692(class_124.field_1075)));
        } catch (Exception e) {
            ctx.getSource().method_9213(class_2561.method_43470("Must be a player: " + e.getMessage()));
        }
        return 1;
    }

    /**
     * Sets the player's regeneration version, provided it exists and is
     * accessible to them. If the player is mid-regeneration, the animation
     * and sound are swapped to the new version immediately.
     */
    private static int versionSet(CommandContext<class_2168> ctx) {
        try {
            class_3222 player = ctx.getSource().method_9207();
            // The name is passed exactly as typed to both checks and to the setter; it is not
            // lower-cased.
            String name = StringArgumentType.getString(ctx, "name");

            // Both checks run before anything is changed, so a refused name leaves the stored
            // version as it was. An unknown name and an inaccessible one each return 0 with
            // different messages.
            if (!RegenerationVersions.isValid(name)) {
                ctx.getSource().method_9213(
                        class_2561.method_43470("Unknown regeneration version \"" + name + "\"."));
                return 0;
            }
            if (!RegenerationVersions.isAccessibleBy(name, player.method_5667())) {
                ctx.getSource().method_9213(
                        class_2561.method_43470("\"" + name + "\" is not available."));
                return 0;
            }

            RegenerationData data = RegenerationComponents.get(player);
            // The old version and the regenerating flag must be read before
            // setRegenerationVersion, because stopping the old sound needs the previous version's
            // id.
            String oldVersion = data.getRegenerationVersion();
            boolean wasMidRegen = data.isRegenerating();
            data.setRegenerationVersion(name);
            RegenerationNetworking.syncToClient(player);

            // Hot-swap both the animation and the sound for anyone currently mid-regen.
            if (wasMidRegen) {
                // The old sound is stopped before the animation is broadcast and the new version's
                // sound is played, so the two sounds do not overlap.
                RegenerationHelper.stopRegenerationSound(player, oldVersion);
                RegenerationNetworking.broadcastPlayAnimation(player);

                player.method_37908().method_8396(null, player.method_24515(),
                        RegenerationSounds.getRegenSound(name),
                        class_3419.field_15248,
                        (float) RegenConfig.INSTANCE.volume, 1.0f);
            }

            // The confirmation shows the display name of the new version, not the raw argument.
            ctx.getSource().method_45068(
                    class_2561.method_43470("Regeneration version set to ")
                            .method_27692(class_124.field_1068)
                            .method_10852(class_2561.method_43470(RegenerationVersions.displayName(name))
                                    .method_27692(class_124.field_1075))
                            .method_10852(class_2561.method_43470(".").method_27692(class_124.field_1068)));

            RegenerationMod.LOGGER.debug("[Regeneration] [CMD] {} set regeneration version to '{}'.",
                    player.method_5477().getString(), name);

        } catch (Exception e) {
            ctx.getSource().method_9213(class_2561.method_43470("Must be a player: " + e.getMessage()));
        }
        return 1;
    }

    // -----------------------------------------------------------------
    // /regeneration bypass <on|off>  — admin only, op level 4.
    // -----------------------------------------------------------------

    /**
     * Toggles the grace period bypass for the executing player. When enabled,
     * the player can regenerate again immediately regardless of the grace period
     * tick counter.
     */
    private static int bypassGracePeriod(CommandContext<class_2168> ctx) {
        // Only the player lookup is inside try/catch and returns 0 on failure. The rest of the
        // handler runs outside it.
        class_3222 player;
        try { player = ctx.getSource().method_9207(); }
        catch (Exception e) {
            ctx.getSource().method_9213(class_2561.method_43470("Must be a player."));
            return 0;
        }

        // The state is matched below without regard to case; an unknown word gets the usage text
        // and still returns 1.
        String state = StringArgumentType.getString(ctx, "state");
        RegenerationData data = RegenerationComponents.get(player);

        if (state.equalsIgnoreCase("on")) {
            // The flag is set first and any running countdown is then cleared, so both parts of
            // the bypass take effect at once.
            data.setBypassGracePeriod(true);
            // Immediately clear any active grace period countdown so the player
            // can regenerate without having to wait out the remaining ticks.
            data.clearGracePeriod();
            RegenerationNetworking.syncToClient(player);
            ctx.getSource().method_45068(
                    class_2561.method_43470("Grace period bypass enabled.")
                            .method_27692(class_124.field_1060));
        } else if (state.equalsIgnoreCase("off")) {
            // Turning the bypass off can start a new grace period straight away.
            data.setBypassGracePeriod(false);
            // Start a fresh grace period if they have completed at least one
            // regeneration and are not already in one.
            if (data.getTotalRegenerationsCompleted() > 0 && !data.isInGracePeriod()) {
                data.startGracePeriod();
            }
            // Each branch syncs separately after changing data; the usage branch changes nothing
            // and sends no sync.
            RegenerationNetworking.syncToClient(player);
            ctx.getSource().method_45068(
                    class_2561.method_43470("Grace period bypass disabled.")
                            .method_27692(class_124.field_1054));
        } else {
            ctx.getSource().method_9213(
                    class_2561.method_43470("Usage: /regen bypass <on|off>"));
        }
        return 1;
    }

    /** Directly sets a player's EP. Useful for testing evolution gates. */
    private static int setEvolutionPoints(
            CommandContext<class_2168> ctx) {
        try {
            // Targets the named player rather than the caller, with amount bounded by the argument
            // to 0..100000.
            class_3222 target =
                    class_2186.method_9315(ctx, "player");
            int amount = IntegerArgumentType
                    .getInteger(ctx, "amount");
            RegenerationData data = RegenerationComponents.get(target);
            data.setEvolutionPoints(amount);
            RegenerationNetworking.syncToClient(target);
            // The confirmation and the log read getEvolutionPoints back, so they show the value
            // actually stored rather than the raw argument.
            ctx.getSource().method_45068(
                    class_2561.method_43470("Set ")
                            .method_27692(class_124.field_1060)
                            .method_10852(class_2561
                                    .method_43470(target.method_5477().getString())
                                    .method_27692(class_124.field_1075))
                            .method_10852(class_2561
                                    .method_43470("'s EP to ")
                                    .method_27692(class_124.field_1060))
                            .method_10852(class_2561
                                    .method_43470(String.valueOf(data.getEvolutionPoints()))
                                    .method_27692(class_124.field_1075))
                            .method_10852(class_2561.method_43470(".")
                                    .method_27692(class_124.field_1060)));
            RegenerationMod.LOGGER.debug(
                    "[Regeneration] [CMD] Set {}'s EP to {}.",
                    target.method_5477().getString(),
                    data.getEvolutionPoints());
        } catch (Exception e) {
            // Every exception, whether from the lookup or from later calls, is reported with this
            // single message.
            ctx.getSource().method_9213(
                    class_2561.method_43470(
                            "Could not find that player."));
        }
        return 1;
    }

    /**
     * Tab-completion source for {@code /regeneration skilltree grant|revoke <evolution>}.
     * Always offers {@code *} as the first suggestion (it is not an actual
     * Evolution id, it means "every Evolution"), then lists every defined
     * Evolution id.
     */
    private static CompletableFuture<Suggestions> suggestEvolutionsWithWildcard(
            CommandContext<class_2168> ctx, SuggestionsBuilder builder) {
        builder.suggest("*");
        // Lists every registered Evolution, including those EvolutionWip marks as work in
        // progress; only the "*" grant skips them.
        for (Evolution evolution : EvolutionRegistry.all()) {
            builder.suggest(evolution.id());
        }
        return builder.buildFuture();
    }

    /**
     * Grants one Evolution immediately via {@link EvolutionRegistry#forceGrant},
     * bypassing the normal purchase flow, and hands out its one-time rewards.
     *
     * {@code *} as the evolution argument grants every non-work-in-progress
     * Evolution the player does not already have, in one go.
     */
    private static int grantEvolution(CommandContext<class_2168> ctx) {
        try {
            // Works only on the caller's own data, and any exception is reported as "Must be a
            // player."
            class_3222 player = ctx.getSource().method_9207();
            String evolutionId = StringArgumentType.getString(ctx, "evolution");
            RegenerationData data = RegenerationComponents.get(player);

            List<String> granted = new ArrayList<>();
            // The argument is a greedy string, so only the exact text "*" selects every Evolution;
            // anything else, spaces included, is treated as one id.
            if (evolutionId.equals("*")) {
                for (Evolution evolution : EvolutionRegistry.all()) {
                    // Work-in-progress Evolutions are skipped.
                    if (EvolutionWip.isWip(evolution.id())) continue;
                    // forceGrant returning false means nothing was granted: the id is unknown or
                    // already owned. Those ids are skipped and receive no rewards, so rewards go
                    // only to new grants.
                    if (EvolutionRegistry.forceGrant(data, evolution.id())) {
                        granted.add(evolution.id());
                        // Forced grants skip the purchase flow, so hand out
                        // one-time rewards here.
                        EvolutionPerkHandler.grantOneTimeRewards(player, evolution);
                    }
                }
            } else {
                // A failed single grant returns 0 at once, so the empty-list check below is
                // reached with an empty list only on the "*" path.
                boolean ok = EvolutionRegistry.forceGrant(data, evolutionId);
                if (!ok) {
                    ctx.getSource().method_9213(class_2561.method_43470(
                            "Unknown evolution id, or you already have it: \"" + evolutionId + "\"."));
                    return 0;
                }
                granted.add(evolutionId);

                // Same as above: hand out one-time rewards for the forced grant.
                Evolution evolution = EvolutionRegistry.get(evolutionId);
                // The reward lookup is guarded against a null result from EvolutionRegistry.get;
                // the grant has already been counted either way.
                if (evolution != null) {
                    EvolutionPerkHandler.grantOneTimeRewards(player, evolution);
                }
            }

            // Reached when "*" grants nothing new, for example when every Evolution that is not
            // work in progress is already unlocked.
            if (granted.isEmpty()) {
                ctx.getSource().method_9213(class_2561.method_43470("You already have every evolution."));
                return 0;
            }

            // Runs once, after all grants are made and before the sync, so the client receives the
            // activated set together with the new grants.
            data.activateClaimedEvolutions();
            RegenerationNetworking.syncToClient(player);

            // With "*" the message shows a count ("Granted 3 evolutions."); otherwise it shows the
            // id as typed.
            ctx.getSource().method_45068(class_2561.method_43470("Granted ")
                    .method_27692(class_124.field_1060)
                    .method_10852(class_2561.method_43470(evolutionId.equals("*")
                            ? granted.size() + " evolution" + (granted.size() == 1 ? "" : "s")
                            : evolutionId).method_27692(class_124.field_1075))
                    .method_10852(class_2561.method_43470(".").method_27692(class_124.field_1060)));
        } catch (Exception e) {
            ctx.getSource().method_9213(class_2561.method_43470("Must be a player."));
        }
        return 1;
    }

    /**
     * Revokes one specific Evolution and everything built on top of it (any
     * Evolution listing it as a parent, directly or further down the chain).
     * {@code *} instead revokes, with the same cascade, every Evolution the
     * player has unlocked.
     */
    private static int revokeEvolution(CommandContext<class_2168> ctx) {
        try {
            // Like grant, this works only on the caller's own data.
            class_3222 player = ctx.getSource().method_9207();
            String evolutionId = StringArgumentType.getString(ctx, "evolution");
            RegenerationData data = RegenerationComponents.get(player);

            List<String> removed = new ArrayList<>();
            if (evolutionId.equals("*")) {
                // Loops over a copy of the unlocked ids, so revokeCascade can change the player's
                // set while the loop runs. Each id's cascade result is added to removed.
                for (String id : new ArrayList<>(data.getUnlockedEvolutions())) {
                    removed.addAll(EvolutionRegistry.revokeCascade(data, id));
                }
            } else {
                // A single id also removes everything revokeCascade returns for it, which is the
                // whole list shown in the confirmation.
                removed.addAll(EvolutionRegistry.revokeCascade(data, evolutionId));
            }

            // An empty result returns 0, and the message names the id unless "*" was used.
            if (removed.isEmpty()) {
                ctx.getSource().method_9213(class_2561.method_43470(
                        "You don't have any evolutions to revoke"
                                + (evolutionId.equals("*") ? "." : ": \"" + evolutionId + "\".")));
                return 0;
            }

            // Synced only when something was removed. No activateClaimedEvolutions call is made
            // here.
            RegenerationNetworking.syncToClient(player);

            // "*" shows a count, while a single id lists every revoked id: revoking a base with
            // two descendants might print "a, b, c".
            ctx.getSource().method_45068(class_2561.method_43470("Revoked: ")
                    .method_27692(class_124.field_1054)
                    .method_10852(class_2561.method_43470(evolutionId.equals("*")
                            ? removed.size() + " evolution" + (removed.size() == 1 ? "" : "s")
                            : String.join(", ", removed)).method_27692(class_124.field_1075)));
        } catch (Exception e) {
            ctx.getSource().method_9213(class_2561.method_43470("Must be a player."));
        }
        return 1;
    }

    // -----------------------------------------------------------------
    // /regeneration skilltree
    // -----------------------------------------------------------------

    /**
     * Sends a packet to the calling player's own client, telling it to open
     * the Chamber's skill tree locally. Screens only exist on the client,
     * so the server cannot open one itself.
     */
    private static int openSkillTree(CommandContext<class_2168> ctx) {
        try {
            // Only a packet is sent to the caller's client, so the confirmation is sent whether or
            // not the client actually opens the screen.
            class_3222 player = ctx.getSource().method_9207();
            RegenerationNetworking.sendOpenChamberSkillTree(player);
            ctx.getSource().method_45068(
                    class_2561.method_43470("Opened the skill tree.")
                            .method_27692(class_124.field_1060));
        } catch (Exception e) {
            ctx.getSource().method_9213(
                    class_2561.method_43470("Must be a player."));
        }
        return 1;
    }

    // -----------------------------------------------------------------
    // /regeneration config
    // Lists every server-side config value and its current setting,
    // or edits one: /regeneration config <key> <value>
    // -----------------------------------------------------------------

    /** Lists every config key with its current value -- the discoverability half. */
    private static int configShow(CommandContext<class_2168> ctx) {
        // Needs no player, so it also works from a non-player source. It prints every key in
        // CONFIG_KEYS plus the three chance values, which are edited only through "config chance".
        RegenConfig c = RegenConfig.INSTANCE;
        ctx.getSource().method_45068(class_2561.method_43470(
                "RegenCraft config (config/regencraft.json)")
                .method_27692(class_124.field_1065));
        // The keys are listed in the same order as CONFIG_KEYS, followed by the chance values.
        ctx.getSource().method_45068(configLine("graceSeconds", c.graceSeconds));
        ctx.getSource().method_45068(configLine("maxRegens", c.maxRegens));
        ctx.getSource().method_45068(configLine("maxDelays", c.maxDelays));
        ctx.getSource().method_45068(configLine("particles", c.particles));
        ctx.getSource().method_45068(configLine("watchRecipe", c.watchRecipe));
        ctx.getSource().method_45068(configLine("volume", c.volume));
        ctx.getSource().method_45068(configLine("dnaChance", c.dnaChance));
        ctx.getSource().method_45068(configLine("vialWindow", c.vialWindow));
        ctx.getSource().method_45068(configLine("roleplay", c.roleplay));
        ctx.getSource().method_45068(configLine("maxEP", c.maxEP));
        ctx.getSource().method_45068(configLine("masterChance", c.masterChance));
        ctx.getSource().method_45068(configLine("perfectChance", c.perfectChance));
        ctx.getSource().method_45068(configLine("failedChance", c.failedChance));
        ctx.getSource().method_45068(class_2561.method_43470(
                "Use /regen config <key> <value> to change one.")
                .method_27692(class_124.field_1080));
        return 1;
    }

    private static class_2561 configLine(String key, Object value) {
        // String.valueOf prints the value as-is, so doubles appear in Java's form, for example
        // 1.0, and booleans as true or false.
        return class_2561.method_43470("  " + key + ": ").method_27692(class_124.field_1068)
                .method_10852(class_2561.method_43470(String.valueOf(value)).method_27692(class_124.field_1075));
    }

    /**
     * Sets one config value by key, clamping numbers to their allowed range,
     * writes the file immediately, and confirms the new value so a mistyped
     * key never silently does nothing.
     */
    private static int configSet(CommandContext<class_2168> ctx) {
        // Both arguments are read before the switch; value is a greedy string, so it may contain
        // spaces, and then parsing fails.
        String key = StringArgumentType.getString(ctx, "key");
        String value = StringArgumentType.getString(ctx, "value");
        RegenConfig c = RegenConfig.INSTANCE;

        try {
            // Numbers are parsed and then clamped rather than rejected: graceSeconds "100000" is
            // stored as 86400, and "-5" as 0. A value that does not parse throws before the
            // assignment, so the field keeps its old value.
            switch (key) {
                case "graceSeconds" -> c.graceSeconds = clampInt(Integer.parseInt(value), 0, 86400);
                case "maxRegens" -> c.maxRegens = clampInt(Integer.parseInt(value), 0, 15_000);
                case "maxDelays" -> c.maxDelays = clampInt(Integer.parseInt(value), 0, 100);
                // The double-valued keys use Double.parseDouble, so inputs such as "2.5" or "1e1"
                // are accepted before clamping.
                case "particles" -> c.particles = clampDouble(Double.parseDouble(value), 0.0, 20.0);
                // parseBool throws NumberFormatException for anything other than true or false, so
                // boolean keys share the same error path as bad numbers.
                case "watchRecipe" -> c.watchRecipe = parseBool(value);
                case "volume" -> c.volume = clampDouble(Double.parseDouble(value), 0.0, 10.0);
                case "dnaChance" -> c.dnaChance = clampInt(Integer.parseInt(value), 0, 100);
                case "vialWindow" -> c.vialWindow = clampDouble(Double.parseDouble(value), 0.0, 300.0);
                case "roleplay" -> c.roleplay = parseBool(value);
                case "maxEP" -> c.maxEP = clampInt(Integer.parseInt(value), 0, 100_000);
                // An unknown key returns 0 before save, so neither the file nor any field changes.
                default -> {
                    ctx.getSource().method_9213(class_2561.method_43470(
                            "Unknown config key \"" + key + "\". Use /regen config to see valid keys, "
                                    + "or /regen config chance for master/perfect/failed odds."));
                    return 0;
                }
            }
        } catch (NumberFormatException e) {
            // Also returns 0 without saving.
            ctx.getSource().method_9213(class_2561.method_43470(
                    "Invalid value \"" + value + "\" for \"" + key + "\"."));
            return 0;
        }

        // Reached only after a successful assignment, so the file is written only when a value
        // actually changed.
        RegenConfig.save();
        ctx.getSource().method_45068(class_2561.method_43470("Set ").method_27692(class_124.field_1060)
                .method_10852(class_2561.method_43470(key).method_27692(class_124.field_1075))
                .method_10852(class_2561.method_43470(" to ").method_27692(class_124.field_1060))
                .method_10852(class_2561.method_43470(value).method_27692(class_124.field_1075))
                .method_10852(class_2561.method_43470(". Applies immediately.").method_27692(class_124.field_1060)));
        // Logs the key and the value as typed.
        RegenerationMod.LOGGER.info("[Regeneration] [CMD] Config '{}' set to '{}'.", key, value);
        return 1;
    }

    /** Only "true" or "false" (any case); anything else is an invalid value, as a bad number is. */
    private static boolean parseBool(String value) {
        // The explicit check comes first because Boolean.parseBoolean would turn any unknown word
        // into false; after it, "TRUE" gives true and "False" gives false.
        if (!value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("false")) throw new NumberFormatException(value);
        return Boolean.parseBoolean(value);
    }

    private static int clampInt(int value, int min, int max) {
        // The value is capped at max first and then raised to at least min: clampInt(150, 0, 100)
        // gives 100, and clampInt(-3, 0, 100) gives 0. This assumes min is not greater than max.
        return Math.max(min, Math.min(max, value));
    }

    private static double clampDouble(double value, double min, double max) {
        // Works the same way for doubles: clampDouble(50.0, 0.0, 10.0) gives 10.0.
        return Math.max(min, Math.min(max, value));
    }

    private static int configSetChance(CommandContext<class_2168> ctx) {
        // The argument bounds already limit amount to 0..100. Each chance is stored on its own;
        // nothing here compares the three values with each other.
        String type = StringArgumentType.getString(ctx, "type");
        int amount = IntegerArgumentType.getInteger(ctx, "amount");
        RegenConfig c = RegenConfig.INSTANCE;

        // The type is lower-cased only for matching; the confirmation echoes it as typed. An
        // unknown type returns 0 before anything is saved.
        switch (type.toLowerCase()) {
            case "master" -> c.masterChance = amount;
            case "perfect" -> c.perfectChance = amount;
            case "failed" -> c.failedChance = amount;
            default -> {
                ctx.getSource().method_9213(class_2561.method_43470(
                        "Unknown chance type \"" + type + "\". Valid: master, perfect, failed."));
                return 0;
            }
        }

        // Saved only after a recognised type has been assigned, and then confirmed as a
        // percentage, for example "40%".
        RegenConfig.save();
        ctx.getSource().method_45068(class_2561.method_43470("Set ").method_27692(class_124.field_1060)
                .method_10852(class_2561.method_43470(type).method_27692(class_124.field_1075))
                .method_10852(class_2561.method_43470(" chance to ").method_27692(class_124.field_1060))
                .method_10852(class_2561.method_43470(amount + "%").method_27692(class_124.field_1075)));
        return 1;
    }
}

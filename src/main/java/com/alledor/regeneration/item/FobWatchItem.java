/*
 * Item that keeps a stored-regeneration count and an open flag in the stack's NBT and moves
 * regenerations between the stack and the player's RegenerationData. On the server, use branches
 * on method_5715. handleDeposit takes one regeneration from the player. handleOpen releases as
 * many as fit, first making the player a Time Lord if needed. A stack without the count key reads
 * as full, and the deposit that brings it to twelve closes it. Each successful change calls
 * RegenerationNetworking.syncToClient, and the durability bar and tooltip read the same two NBT
 * values.
 */
package com.alledor.regeneration.item;

import com.alledor.regeneration.RegenerationMod;
import com.alledor.regeneration.component.RegenerationComponents;
import com.alledor.regeneration.component.RegenerationData;
import com.alledor.regeneration.config.RegenConfig;
import com.alledor.regeneration.network.RegenerationNetworking;
import com.alledor.regeneration.util.RegenerationHelper;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * The Fob Watch — stores up to 12 regenerations.
 *
 * Right-click           → release stored regens to the player (turning them into a Time Lord if needed).
 * Shift+right-click     → deposit one regen into the watch.
 *
 * Filling the watch to 12 closes its lid.
 */
public class FobWatchItem extends class_1792 {

    /**
     * Changing these keys makes existing watches fall back to their defaults: full and closed.
     */
    private static final String NBT_STORED  = "storedRegenerations";
    private static final String NBT_OPEN    = "WatchOpen";
    /**
     * Deposit capacity, the default count and the denominator of the bar all use this value.
     */
    private static final int    MAX_STORED  = 12;

    public FobWatchItem(class_1792.class_1793 settings) {
        super(settings);
    }

    // -----------------------------------------------------------------------
    // NBT helpers
    // -----------------------------------------------------------------------

    public static int getStored(class_1799 stack) {
        class_2487 nbt = stack.method_7969();
        // A missing tag or key means full, not empty: a watch with no tag reports 12.
        if (nbt == null || !nbt.method_10545(NBT_STORED)) return MAX_STORED;
        return nbt.method_10550(NBT_STORED);
    }

    private static void setStored(class_1799 stack, int count) {
        // Negative counts are stored as 0. There is no upper clamp, so handleDeposit checks
        // capacity before adding.
        stack.method_7948().method_10569(NBT_STORED, Math.max(0, count));
    }

    public static boolean isOpen(class_1799 stack) {
        class_2487 nbt = stack.method_7969();
        // A stack with no tag at all counts as closed.
        return nbt != null && nbt.method_10577(NBT_OPEN);
    }

    private static void setOpen(class_1799 stack, boolean open) {
        stack.method_7948().method_10556(NBT_OPEN, open);
    }

    // -----------------------------------------------------------------------
    // Recipe gating
    // -----------------------------------------------------------------------

    @Override
    public void method_7843(class_1799 stack, class_1937 world, class_1657 player) {
        super.method_7843(stack, world, player);
        // If disabled in config, destroy immediately after crafting
        if (!world.field_9236 && !RegenConfig.INSTANCE.watchRecipe) {
            stack.method_7939(0);
            if (player instanceof class_3222 sp) {
                sp.method_7353(class_2561.method_43470("The Fob Watch recipe has been disabled on this server.")
                        .method_27692(class_124.field_1061), true);
            }
            return;
        }

        // Initialize defaults
        class_2487 nbt = stack.method_7969();
        // nbt is read once, before either setter runs, so a tagless stack gets both defaults; an
        // existing key is never overwritten.
        if (nbt == null || !nbt.method_10545(NBT_STORED)) setStored(stack, MAX_STORED);
        if (nbt == null || !nbt.method_10545(NBT_OPEN))   setOpen(stack, false);

        // Track second Fob Watch advancement
        if (!world.field_9236 && player instanceof class_3222 sp) {
            RegenerationData data = RegenerationComponents.get(sp);
            data.incrementWatchesCrafted();
            if (data.getWatchesCrafted() >= 2) {
                RegenerationMod.LOGGER.debug("[Regeneration] {} crafted their {}th Fob Watch.",
                        sp.method_5477().getString(), data.getWatchesCrafted());
                RegenerationHelper.grantAdvancement(sp, "regeneration/second_watch", "second_watch");
            }
        }
    }

    // -----------------------------------------------------------------------
    // Interaction
    // -----------------------------------------------------------------------

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);

        // When method_8608 is true the call returns at once with no change; the cast below relies
        // on every remaining player being a class_3222.
        if (world.method_8608()) return class_1271.method_22427(stack);

        class_3222 sp = (class_3222) player;
        RegenerationData data = RegenerationComponents.get(sp);

        // method_5715 true deposits one regeneration; otherwise the stored ones are released.
        if (player.method_5715()) {
            return handleDeposit(sp, data, stack);
        } else {
            return handleOpen(sp, data, stack);
        }
    }

    // -----------------------------------------------------------------------
    // Open / use
    // -----------------------------------------------------------------------

    private class_1271<class_1799> handleOpen(class_3222 player,
                                              RegenerationData data,
                                              class_1799 stack) {
        boolean open    = isOpen(stack);
        int     stored  = getStored(stack);

        // An open watch can still hold charges, left over when the player's count hit the maximum
        // or added by deposits while open, so this path releases them without reopening.
        if (open) {
            // Watch is open — use stored regens
            if (stored <= 0) {
                // Nothing is left to release, so the message points to depositing instead.
                player.method_7353(class_2561.method_43470("The watch is already open. ").method_27692(class_124.field_1065)
                        .method_10852(class_2561.method_43470("Shift+right-click to deposit a regen").method_27692(class_124.field_1080)), true);
                return class_1271.method_22430(stack);
            }
            int canGain = RegenerationData.maxRegenerations() - data.getRegenerationCount();
            // Example: count 9, 5 stored and a maximum of 12 give canGain 3, so 3 are granted and
            // 2 stay in the watch.
            int granted = Math.min(stored, canGain);
            // granted is 0 or less when the player is already at or past the maximum.
            if (granted <= 0) {
                player.method_7353(class_2561.method_43470("The watch is open and your regeneration cycle is already full.")
                        .method_27692(class_124.field_1065), true);
                return class_1271.method_22430(stack);
            }
            data.setRegenerationCount(data.getRegenerationCount() + granted);
            setStored(stack, stored - granted);
            player.method_7353(class_2561.method_43470("The watch releases ").method_27692(class_124.field_1065)
                    .method_10852(class_2561.method_43470("+" + granted + " regenerations. Now ").method_27692(class_124.field_1068))
                    .method_10852(class_2561.method_43470(String.valueOf(data.getRegenerationCount())).method_27692(class_124.field_1054))
                    .method_10852(class_2561.method_43470("/" + RegenerationData.maxRegenerations() + ".").method_27692(class_124.field_1068)),
                    true);
            // Sync after the count changed so the client shows the new total.
            RegenerationNetworking.syncToClient(player);
            return class_1271.method_22427(stack);
        }

        // Closed watch — check if empty
        if (stored <= 0) {
            player.method_7353(class_2561.method_43470("The watch is empty. ").method_27692(class_124.field_1063)
                    .method_10852(class_2561.method_43470("Shift+right-click to deposit a regen").method_27692(class_124.field_1080)), true);
            return class_1271.method_22430(stack);
        }

        // Watch is closed and has regens — first open (become Timelord if needed)
        if (!data.isTimelord()) {
            data.becomeTimelord(player.field_7520);
            // The count is overwritten, not added to, with min(stored, maximum); any charge above
            // the maximum stays in the watch.
            int granted = Math.min(stored, RegenerationData.maxRegenerations());
            data.setRegenerationCount(granted);
            setStored(stack, stored - granted);
            // Both first-open branches set the flag, so later right-clicks take the open path
            // above.
            setOpen(stack, true);
            RegenerationHelper.grantAdvancement(player, "regeneration/become_timelord", "activated");
            player.method_7353(
                class_2561.method_43470("The watch springs open... ").method_27692(class_124.field_1065)
                    .method_10852(class_2561.method_43470("You are a Time Lord. ").method_27692(class_124.field_1068))
                    .method_10852(class_2561.method_43470(granted + " regenerations").method_27692(class_124.field_1054))
                    .method_10852(class_2561.method_43470(" flow into you.").method_27692(class_124.field_1068)),
                true);
            RegenerationMod.LOGGER.info("[Regeneration] {} became a Time Lord with {} regenerations.",
                    player.method_5477().getString(), granted);
        } else {
            // Already a Time Lord — open closed watch
            int previous  = data.getRegenerationCount();
            int canGain   = RegenerationData.maxRegenerations() - previous;
            // A Time Lord already at the maximum is refused here, and the watch stays closed with
            // its charges.
            if (canGain <= 0) {
                player.method_7353(class_2561.method_43470("The watch ticks steadily. ").method_27692(class_124.field_1065)
                        .method_10852(class_2561.method_43470("Your regeneration cycle is already full.").method_27692(class_124.field_1068)), true);
                return class_1271.method_22430(stack);
            }
            // Same arithmetic as the open path: previous 10, 12 stored and a maximum of 12 grant 2
            // and leave 10 stored.
            int granted = Math.min(stored, canGain);
            data.setRegenerationCount(previous + granted);
            setStored(stack, stored - granted);
            setOpen(stack, true);
            player.method_7353(
                class_2561.method_43470("The watch opens... ").method_27692(class_124.field_1065)
                    .method_10852(class_2561.method_43470("+" + granted + " regenerations. Now ").method_27692(class_124.field_1068))
                    .method_10852(class_2561.method_43470(String.valueOf(data.getRegenerationCount())).method_27692(class_124.field_1054))
                    .method_10852(class_2561.method_43470("/" + RegenerationData.maxRegenerations() + ".").method_27692(class_124.field_1068)),
                true);
            RegenerationMod.LOGGER.info("[Regeneration] {} gained {} regens from watch ({} → {}).",
                    player.method_5477().getString(), granted, previous, data.getRegenerationCount());
        }

        // Reached only after a change in either branch; every refusal has already returned with
        // method_22430.
        RegenerationNetworking.syncToClient(player);
        return class_1271.method_22427(stack);
    }

    // -----------------------------------------------------------------------
    // Deposit
    // -----------------------------------------------------------------------

    private class_1271<class_1799> handleDeposit(class_3222 player,
                                                 RegenerationData data,
                                                 class_1799 stack) {
        // Refusals are checked in order: not a Time Lord, no regenerations, grace period with one
        // or fewer left, then watch full. The first that applies answers and nothing changes.
        if (!data.isTimelord()) {
            player.method_7353(class_2561.method_43470("You have no regenerative energy to give.").method_27692(class_124.field_1080), true);
            return class_1271.method_22430(stack);
        }

        if (data.getRegenerationCount() <= 0) {
            player.method_7353(class_2561.method_43470("You have no regenerations left to spare.").method_27692(class_124.field_1061), true);
            return class_1271.method_22430(stack);
        }

        // During the grace period a player with two or more regenerations can still deposit down
        // to one.
        if (data.isInGracePeriod() && data.getRegenerationCount() <= 1) {
            player.method_7353(class_2561.method_43470("Grace Period — can't deposit that last regen yet. Wait for the timer.")
                    .method_27692(class_124.field_1075), true);
            return class_1271.method_22430(stack);
        }

        int currentStored = getStored(stack);
        // Uses >= so any stored value above 12 is also treated as full.
        if (currentStored >= MAX_STORED) {
            player.method_7353(class_2561.method_43470("The watch is already full — ").method_27692(class_124.field_1080)
                    .method_10852(class_2561.method_43470("12/12 charges.").method_27692(class_124.field_1063)), true);
            return class_1271.method_22430(stack);
        }

        // One regeneration moves per click. The player loses it before the stack gains it, and
        // both writes happen only after every check has passed.
        data.setRegenerationCount(data.getRegenerationCount() - 1);
        int newStored = currentStored + 1;
        setStored(stack, newStored);

        // Only the deposit that reaches 12 changes the open flag. Earlier deposits leave it
        // unchanged, so an open watch stays open while filling.
        boolean nowFull = newStored >= MAX_STORED;
        if (nowFull) {
            setOpen(stack, false); // seal the watch
            player.method_7353(
                class_2561.method_43470("The watch is full. ").method_27692(class_124.field_1076)
                        .method_10852(class_2561.method_43470("The lid snaps shut — all 12 regenerations sealed within.")
                                .method_27692(class_124.field_1080)),
                true);
        } else {
            player.method_7353(
                class_2561.method_43470("You channel a regeneration into the watch. ").method_27692(class_124.field_1076)
                        .method_10852(class_2561.method_43470(newStored + "/12 stored.").method_27692(class_124.field_1080)),
                true);
        }

        RegenerationMod.LOGGER.info("[Regeneration] {} deposited a regen into Fob Watch ({}/{}, open={}).",
                player.method_5477().getString(), newStored, MAX_STORED, !nowFull);

        RegenerationNetworking.syncToClient(player);
        return class_1271.method_22427(stack);
    }

    // -----------------------------------------------------------------------
    // Durability bar
    // -----------------------------------------------------------------------

    @Override
    public boolean method_31567(class_1799 stack) { return true; }

    @Override
    public int method_31569(class_1799 stack) {
        int stored = getStored(stack);
        // Scales the count onto 0–13: 6 stored gives round(6.5) = 7, 12 gives 13 and 0 gives 0.
        return Math.round(13.0f * stored / MAX_STORED);
    }

    @Override
    public int method_31571(class_1799 stack) {
        int stored = getStored(stack);
        float fraction = (float) stored / MAX_STORED;
        int r, g, b;
        if (fraction <= 0.5f) {
            // dark red (139, 0, 0) → orange (255, 160, 0)
            float t = fraction * 2.0f;
            // With 3 stored, fraction is 0.25 and t is 0.5, so r = 139 + 58 = 197 and g = 80.
            r = (int)(139 + t * 116);
            g = (int)(0   + t * 160);
            b = 0;
        } else {
            // orange (255, 160, 0) → yellow (255, 215, 0)
            float t = (fraction - 0.5f) * 2.0f;
            r = 255;
            // With 9 stored, t is 0.5 and g = 160 + 27.5, cast down to 187.
            g = (int)(160 + t * 55);
            b = 0;
        }
        // Packs the channels as 0xRRGGBB; 6 stored lands exactly on 0xFFA000.
        return (r << 16) | (g << 8) | b;
    }

    // -----------------------------------------------------------------------
    // Tooltip
    // -----------------------------------------------------------------------

    @Override
    public void method_7851(class_1799 stack, class_1937 world, List<class_2561> tooltip, class_1836 context) {
        boolean open   = isOpen(stack);
        int     stored = getStored(stack);

        // An open watch shows only its two hint lines, without the remaining count. A closed one
        // shows its count out of 12, with the hint and colour chosen by whether any are stored.
        if (open) {
            tooltip.add(class_2561.method_43470("Open — regenerations released").method_27692(class_124.field_1065));
            tooltip.add(class_2561.method_43470("Shift+right-click to deposit one back.").method_27692(class_124.field_1063));
        } else {
            tooltip.add(class_2561.method_43470(stored + "/" + MAX_STORED + " Regenerations")
                    .method_27692(stored > 0 ? class_124.field_1076 : class_124.field_1063));
            if (stored > 0) {
                tooltip.add(class_2561.method_43470("Right-click to release all regenerations.")
                        .method_27692(class_124.field_1063));
            } else {
                tooltip.add(class_2561.method_43470("Shift+right-click to deposit a regeneration.")
                        .method_27692(class_124.field_1063));
            }
        }
    }
}

package com.alledor.regeneration.block;

import com.alledor.regeneration.block.entity.MrSmithBlockEntity;
import com.alledor.regeneration.client.gui.MrSmithStructureScreen;
import com.alledor.regeneration.config.RegenConfig;
import com.alledor.regeneration.sound.RegenerationSounds;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2753;
import net.minecraft.class_2767;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5819;
import net.minecraft.class_6880;

/**
 * This is the base block of a 3-wide, 3-high frame. The other cells are MrSmithProxyBlock
 * instances pointing back here.
 */
public class MrSmithBlock extends class_2237 {

    /** How long (in ticks) a triggered Mr. Smith stays open. 1200 ticks = 60 s. */
    public static final int OPEN_DURATION_TICKS = 1200;
    public static final int CHECK_INTERVAL_TICKS = 20;

    /** Distance in blocks beyond which a player counts as having walked away. */
    private static final int WALK_AWAY_RANGE_BLOCKS = 9;

    /** Players within this block distance hear the theme. */
    public static final int SOUND_RANGE_BLOCKS = 9;

    /** Ticks after opening during which players in range still get the theme (260 ticks = 13 s). */
    public static final int SOUND_DURATION_TICKS = 260;

    public static final class_2753 FACING = class_2741.field_12481;

    public MrSmithBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new MrSmithBlockEntity(pos, state);
    }

    @Override
    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11455;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING);
    }

    @Override
    public class_2680 method_9605(class_1750 ctx) {
        // The facing is the opposite of the direction taken from the placement context.
        return this.method_9564().method_11657(FACING, ctx.method_8042().method_10153());
    }

    // ── Multi-block structure ─────────────────────────────────────────────────

    @Override
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 itemStack) {
        super.method_9567(world, pos, state, placer, itemStack);
        // Proxies are placed only on the server side.
        if (world.field_9236) return;

        class_2350 right = state.method_11654(FACING).method_10170();
        // Fill the air in a 3-wide (along the facing's right side), 3-high frame around the
        // base with proxy blocks that remember their offset from the base.
        for (int level = 0; level < 3; level++) {
            for (int side = -1; side <= 1; side++) {
                // Skips the base cell itself, which leaves eight proxies in a full frame.
                if (side == 0 && level == 0) continue;
                // The right-hand direction steps are scaled by side. If right steps +1 in x, side
                // -1 gives ox = -1, which is stored as OFFSET_X 0. The +1 shift keeps -1..1 inside
                // the property range 0..2.
                int ox = right.method_10148() * side;
                int oz = right.method_10165() * side;
                class_2338 proxyPos = pos.method_10069(ox, level, oz);
                // Only air cells are filled. An occupied cell is left alone, so a frame can be
                // incomplete, which is why findBase has a fallback search.
                if (!world.method_8320(proxyPos).method_26215()) continue;
                class_2680 proxyState = RegenerationBlocks.MR_SMITH_PROXY_BLOCK.method_9564()
                        .method_11657(MrSmithProxyBlock.OFFSET_X, ox + 1)
                        .method_11657(MrSmithProxyBlock.OFFSET_Z, oz + 1)
                        .method_11657(MrSmithProxyBlock.LEVEL, level);
                world.method_8501(proxyPos, proxyState);
            }
        }
    }

    @Override
    public void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        class_2586 be = world.method_8321(pos);
        if (!(be instanceof MrSmithBlockEntity entity)) return;
        // Returning without scheduling another tick ends the periodic check until something
        // schedules it again.
        if (!entity.isOpen()) return;

        boolean roleplay = RegenConfig.INSTANCE.roleplay;

        // While someone has the GUI open, hold the timer
        if (entity.hasGuiViewers()) {
            // While any GUI viewer is present, the walk-away check, the theme and the countdown
            // are all skipped, and the check simply repeats.
            world.method_39279(pos, this, CHECK_INTERVAL_TICKS);
            return;
        }

        // Outside roleplay mode: auto-close when nobody is nearby.
        if (!roleplay) {
            // Close if no player is nearby
            boolean playerNearby = false;
            for (class_3222 p : world.method_18456()) {
                // Squared distances are compared, so 9 blocks becomes 81.
                if (p.method_24515().method_10262(pos) <= WALK_AWAY_RANGE_BLOCKS * WALK_AWAY_RANGE_BLOCKS) {
                    playerNearby = true;
                    break;
                }
            }
            if (!playerNearby) {
                entity.setOpen(false);
                return;
            }
        }

        // Play activation sound to nearby players (once per player).
        long elapsed = world.method_8510() - entity.getOpenedAtWorldTime();
        // The theme plays only within 260 ticks of opening. Each player UUID is notified once per
        // stored set, so repeated checks inside that window do not replay it.
        for (class_3222 p : world.method_18456()) {
            double dist = p.method_24515().method_10262(pos);
            if (dist <= SOUND_RANGE_BLOCKS * SOUND_RANGE_BLOCKS
                    && elapsed < SOUND_DURATION_TICKS
                    && !entity.getNotifiedPlayers().contains(p.method_5667())) {
                playToPlayerOnly(p, RegenerationSounds.MR_SMITH_THEME, class_3419.field_15245, 1.0f, 1.0f);
                entity.getNotifiedPlayers().add(p.method_5667());
            }
        }

        // Outside roleplay mode: decrement countdown and auto-close when it reaches zero.
        if (!roleplay) {
            // The countdown drops by CHECK_INTERVAL_TICKS per check, matching the reschedule
            // interval. OPEN_DURATION_TICKS 1200 / 20 = 60 checks. In roleplay mode neither
            // distance nor time closes the block.
            entity.decreaseTimer(CHECK_INTERVAL_TICKS);
            if (entity.isTimerExpired()) {
                entity.setOpen(false);
                return;
            }
        }

        world.method_39279(pos, this, CHECK_INTERVAL_TICKS);
    }

    /** Plays a sound only to the given player — other nearby players hear nothing. */
    public static void playToPlayerOnly(class_3222 player, class_3414 sound,
                                        class_3419 category,
                                        float volume, float pitch) {
        // The packet goes only to this player's connection, positioned at the player at send time.
        // The seed comes from that player's random source.
        player.field_13987.method_14364(new class_2767(
                class_6880.method_40223(sound),
                category,
                player.method_23317(), player.method_23318(), player.method_23321(),
                volume, pitch,
                player.method_6051().method_43055()));
    }

    @Override
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        class_2586 be = world.method_8321(pos);
        // Client and server return the same result when open. The dialogue screen itself is opened
        // only on the client.
        if (be instanceof MrSmithBlockEntity entity && entity.isOpen()) {
            if (world.field_9236) {
                // Open Mr Smith's dialogue screen
                class_310.method_1551().method_1507(new MrSmithStructureScreen(pos));
            }
            return class_1269.field_5812;
        }
        return class_1269.field_5811;
    }
}

/*
 * Enforces server-side rules for breaking the mod's blocks through two Fabric player-break
 * listeners. The BEFORE listener finds the base of any Regen Chamber part and vetoes the break
 * while a player is inside. The AFTER listener runs once the block is gone. It spawns the block's
 * drops itself when the main-hand tool is on the required tier list, and removes the leftover
 * proxy blocks of the multi-block chamber and Mr. Smith structures. Tool tiers are matched by
 * exact item registry id against three fixed string lists.
 */
package com.alledor.regeneration.event;

import com.alledor.regeneration.block.MrSmithProxyBlock;
import com.alledor.regeneration.block.RegenChamberBlock;
import com.alledor.regeneration.block.RegenChamberProxyBlock;
import com.alledor.regeneration.block.RegenerationBlocks;
import com.alledor.regeneration.item.RegenerationItems;

import java.util.List;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_7923;

/**
 * Centralised block-break event handler for the mod.
 *
 * Current behaviour:
 *  - Prevents breaking of any Regen Chamber block part while a player is inside.
 *  - Drops the block's own item on proper-tool break.
 *  - Cleans up all proxy blocks when the base or any proxy is destroyed.
 *
 * Adding new block types: add a branch in the before/after listeners.
 */
public class RegenerationBlockEvents {

    // ── Registration ──────────────────────────────────────────────────────────

    public static void register() {

        // ── Guard: block break allowed/blocked ────────────────────────────────
        PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, blockEntity) -> {
            // Client worlds always allow the break here; the veto is decided only on the server.
            if (world.field_9236) return true;

            // If a player is inside the chamber, no block part may be broken.
            class_2338 base = null;
            // A base block is its own base, while a proxy looks up its base from its state and
            // position. Any other block leaves base null and is never blocked.
            if (state.method_27852(RegenerationBlocks.REGEN_CHAMBER_BLOCK)) {
                base = pos;
            } else if (state.method_27852(RegenerationBlocks.REGEN_CHAMBER_PROXY_BLOCK)) {
                base = RegenChamberProxyBlock.findBase(world, state, pos);
            }

            // Returning false cancels the break, so no part of an occupied chamber can be removed,
            // whichever part is hit.
            if (base != null && RegenChamberBlock.isAnyPlayerInside(world, base)) {
                return false;
            }

            return true;
        });

        // ── Post-break: drops + proxy cleanup ─────────────────────────────────
        PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
            // Only the server spawns drops and clears proxies.
            if (world.field_9236) return;

            boolean creative = player.method_7337();
            class_1799 tool = player.method_6047();
            // The tier lists are checked against the held item's registry id, e.g.
            // "minecraft:iron_pickaxe". Any id not listed, such as a modded pickaxe's, qualifies
            // for no tiered drop.
            String toolId = class_7923.field_41178.method_10221(tool.method_7909()).toString();

            // Any Silk Touch level of one or more counts.
            boolean hasSilkTouch = class_1890.method_8225(class_1893.field_9099, tool) > 0;

            // Steel block: iron+ pickaxe
            if (!creative && state.method_27852(RegenerationBlocks.STEEL_BLOCK)
                    && IRON_TIER_OR_BETTER.contains(toolId)) {
                // Each tiered branch folds creative mode, block and tool into one condition, so a
                // too-weak tool just falls through the else-if chain. No later branch tests the
                // same block, so the break then gives no drop: a steel block under a stone pickaxe
                // reaches no drop call.
                dropSelf(world, pos, RegenerationBlocks.STEEL_BLOCK);

                // Xylok block: diamond+ pickaxe
            } else if (!creative && state.method_27852(RegenerationBlocks.XYLOK_BLOCK)
                    && DIAMOND_TIER_OR_BETTER.contains(toolId)) {
                dropSelf(world, pos, RegenerationBlocks.XYLOK_BLOCK);
                // Raw steel block: iron+ pickaxe
            } else if (!creative && state.method_27852(RegenerationBlocks.RAW_STEEL_BLOCK)
                    && IRON_TIER_OR_BETTER.contains(toolId)) {
                dropSelf(world, pos, RegenerationBlocks.RAW_STEEL_BLOCK);

                // White Point ore: iron+ pickaxe
            } else if (!creative && state.method_27852(RegenerationBlocks.WHITE_POINT_ORE)
                    && IRON_TIER_OR_BETTER.contains(toolId)) {
                // Silk Touch returns the ore block itself; otherwise the ore yields one White
                // Point Star item.
                if (hasSilkTouch) {
                    dropSelf(world, pos, RegenerationBlocks.WHITE_POINT_ORE);
                } else {
                    dropItem(world, pos, RegenerationItems.WHITE_POINT_STAR);
                }

                // Xylok cluster: diamond+ pickaxe, drops only with Silk Touch
            } else if (!creative && state.method_27852(RegenerationBlocks.XYLOK_CLUSTER)
                    && DIAMOND_TIER_OR_BETTER.contains(toolId)) {
                // Without Silk Touch the cluster drops nothing, even under a diamond or netherite
                // pickaxe.
                if (hasSilkTouch) {
                    dropSelf(world, pos, RegenerationBlocks.XYLOK_CLUSTER);
                }

                // ── Block branches ─────────────────────────────────────────────
                // Regen trophy: stone+ pickaxe
            } else if (!creative && state.method_27852(RegenerationBlocks.REGEN_TROPHY_BLOCK)
                    && STONE_TIER_OR_BETTER.contains(toolId)) {
                // The stone list also holds the golden pickaxe, so a golden pickaxe drops the
                // trophy but none of the iron-tier blocks above.
                dropSelf(world, pos, RegenerationBlocks.REGEN_TROPHY_BLOCK);

                // Regen chamber: diamond+ drops item
            } else if (state.method_27852(RegenerationBlocks.REGEN_CHAMBER_BLOCK)) {
                // Unlike the tiered branches, creative mode and tool are tested inside, so the
                // proxy cleanup below also runs for creative and low-tier breaks.
                if (!creative && DIAMOND_TIER_OR_BETTER.contains(toolId)) {
                    dropSelf(world, pos, RegenerationBlocks.REGEN_CHAMBER_BLOCK);
                }
                clearChamberProxies(world, pos);

                // Chamber proxy → redirect to base
            } else if (state.method_27852(RegenerationBlocks.REGEN_CHAMBER_PROXY_BLOCK)) {
                // Breaking a proxy redirects to the base: the chamber item drops at the base
                // position, the base is set to air and its proxies are cleared.
                class_2338 base = RegenChamberProxyBlock.findBase(world, state, pos);
                // If the base is no longer a chamber, for example because it was already removed,
                // the proxy break does nothing more.
                if (world.method_8320(base).method_27852(RegenerationBlocks.REGEN_CHAMBER_BLOCK)) {
                    if (!creative && DIAMOND_TIER_OR_BETTER.contains(toolId)) {
                        dropSelf(world, base, RegenerationBlocks.REGEN_CHAMBER_BLOCK);
                    }
                    // The proxy sweep skips the base position, so the base must be turned to air
                    // here explicitly.
                    world.method_8501(base, class_2246.field_10124.method_9564());
                    clearChamberProxies(world, base);
                }

                // Mr. Smith: drops with any tool outside creative
            } else if (state.method_27852(RegenerationBlocks.MR_SMITH_BLOCK)) {
                // Outside creative, Mr. Smith drops with any tool or an empty hand, and its
                // proxies are cleared in every case.
                if (!creative) dropSelf(world, pos, RegenerationBlocks.MR_SMITH_BLOCK);
                clearMrSmithProxies(world, pos);

            } else if (state.method_27852(RegenerationBlocks.MR_SMITH_PROXY_BLOCK)) {
                // Same redirect as the chamber proxy: drop at the base, turn the base to air, then
                // sweep the base's proxies.
                class_2338 base = MrSmithProxyBlock.findBase(world, state, pos);
                if (world.method_8320(base).method_27852(RegenerationBlocks.MR_SMITH_BLOCK)) {
                    if (!creative) dropSelf(world, base, RegenerationBlocks.MR_SMITH_BLOCK);
                    world.method_8501(base, class_2246.field_10124.method_9564());
                    clearMrSmithProxies(world, base);
                }
            }
        });
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private static void dropSelf(class_1937 world, class_2338 pos, class_2248 block) {
        // Drops one item of the block's own item form through dropItem.
        dropItem(world, pos, block.method_8389());
    }

    /**
     * Spawns a single-count stack as an item entity at the block's centre, 0.5 in on each axis, so
     * (10, 64, -3) gives (10.5, 64.5, -2.5).
     */
    private static void dropItem(class_1937 world, class_2338 pos, class_1792 item) {
        class_1799 drop    = new class_1799(item);
        class_1542 entity = new class_1542(
                world, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, drop);
        world.method_8649(entity);
    }

    /**
     * Sweeps the 3x3x3 box that starts at the base layer and rises two layers, centred
     * horizontally on the base: 27 positions minus the base itself, 26 checked. Only chamber proxy
     * blocks are replaced with air; other blocks there stay untouched.
     */
    private static void clearChamberProxies(class_1937 world, class_2338 basePos) {
        for (int y = 0; y < 3; y++) {
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    if (dx == 0 && dz == 0 && y == 0) continue;
                    class_2338 proxy = basePos.method_10069(dx, y, dz);
                    if (world.method_8320(proxy).method_27852(RegenerationBlocks.REGEN_CHAMBER_PROXY_BLOCK)) {
                        world.method_8501(proxy, class_2246.field_10124.method_9564());
                    }
                }
            }
        }
    }

    /**
     * Same 26-position sweep as the chamber's, but only Mr. Smith proxy blocks are cleared.
     */
    private static void clearMrSmithProxies(class_1937 world, class_2338 basePos) {
        for (int y = 0; y < 3; y++) {
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    if (dx == 0 && dz == 0 && y == 0) continue;
                    class_2338 proxy = basePos.method_10069(dx, y, dz);
                    if (world.method_8320(proxy).method_27852(RegenerationBlocks.MR_SMITH_PROXY_BLOCK)) {
                        world.method_8501(proxy, class_2246.field_10124.method_9564());
                    }
                }
            }
        }
    }

    // ── Tool tier lists ───────────────────────────────────────────────────────

    private static final java.util.List<String> STONE_TIER_OR_BETTER = java.util.List.of(
            "minecraft:stone_pickaxe", "minecraft:iron_pickaxe",
            "minecraft:golden_pickaxe", "minecraft:diamond_pickaxe",
            "minecraft:netherite_pickaxe");

    /**
     * These static lists are built when the class loads, before register runs, so the listeners
     * can use them even though they are declared below. The iron list holds iron, diamond and
     * netherite; the diamond list holds only diamond and netherite.
     */
    private static final java.util.List<String> IRON_TIER_OR_BETTER = java.util.List.of(
            "minecraft:iron_pickaxe", "minecraft:diamond_pickaxe",
            "minecraft:netherite_pickaxe");

    private static final java.util.List<String> DIAMOND_TIER_OR_BETTER = java.util.List.of(
            "minecraft:diamond_pickaxe", "minecraft:netherite_pickaxe");
}

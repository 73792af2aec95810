/*
 * Checks what happens when the mod's blocks are broken. It covers which item drops for each
 * pickaxe tier and for silk touch, that creative breaking drops nothing, and that breaking any
 * part of a multi-block structure removes the whole structure. It also checks how break speed
 * scales per tool and how the trophy faces and renders. Each case places the block at one fixed
 * position, swaps the held item, then breaks the block. It then collects and clears the dropped
 * item entities so the next case starts with none.
 */
package com.alledor.regeneration.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alledor.regeneration.GameTestBase;
import com.alledor.regeneration.client.renderer.RegenTrophyItemRenderer;
import java.util.List;
import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1893;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_7923;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import software.bernie.geckolib.animatable.client.RenderProvider;

class BlockBreakingTest extends GameTestBase {
    final class_2338 pos = new class_2338(0, 64, 2);
    class_3218 world;

    @BeforeEach
    void standNorthOfThePosition() {
        world = player.method_51469();
        // From here the player is 4.5 blocks from pos along z, which the trophy test relies on for
        // the facing it expects.
        player.method_5859(0.5, 64, -2.5);
    }

    /**
     * Looks the item up in the item registry by its full id string.
     */
    static class_1799 stack(String id) { return new class_1799(class_7923.field_41178.method_10223(new class_2960(id))); }

    /**
     * Replaces whatever is in the selected hotbar slot; the stack is returned so callers can
     * change it afterwards.
     */
    class_1799 hold(String tool) {
        class_1799 stack = stack(tool);
        player.method_31548().main.set(player.method_31548().selectedSlot, stack);
        return stack;
    }

    /**
     * The block is always placed at pos but broken at at, which may be another part of a
     * structure. The result lists the registry id of every item entity in the world, one entry per
     * entity, and is empty when nothing dropped.
     */
    List<String> breakWith(String block, class_1799 tool, class_2338 at) {
        player.placeBlock(pos, stack("regeneration:" + block), class_2350.field_11035);
        player.method_31548().main.set(player.method_31548().selectedSlot, tool);
        player.breakBlock(at);
        List<String> drops = world.entities.stream().filter(e -> e instanceof class_1542)
                .map(e -> class_7923.field_41178.method_10221(((class_1542) e).method_6983().method_7909()).toString()).toList();
        // Drops are removed after reading so that the next breakWith in the same test does not
        // count them again.
        world.entities.removeIf(e -> e instanceof class_1542);
        return drops;
    }

    /**
     * Breaks at the same spot the block was placed.
     */
    List<String> breakWith(String block, String tool) { return breakWith(block, stack(tool), pos); }

    class_1799 silkTouch(String tool) {
        class_1799 stack = stack(tool);
        // Adds silk touch at level 1 straight into the stack's enchantment map.
        stack.enchantments.put(class_1893.field_9099, 1);
        return stack;
    }

    /**
     * Returns the per-tick break progress the block computes for the held tool, the value that
     * TieredMiningBlock.method_9594 scales by tier.
     */
    float speed(String block, String tool) {
        player.placeBlock(pos, stack("regeneration:" + block), class_2350.field_11035);
        hold(tool);
        class_2680 state = world.method_8320(pos);
        return state.method_26204().method_9594(state, player, world, pos);
    }

    @Test
    void breakingWhitePointOreWithAnIronPickaxeDropsAStar() {
        assertEquals(List.of("regeneration:white_point_star"), breakWith("white_point_ore", "minecraft:iron_pickaxe"));
        // The client world shows air, so the removal reached the client.
        assertTrue(client.field_1687.method_8320(pos).method_26215());
    }

    @Test
    void eachBlockDropsOnlyForItsToolTier() {
        // Each row holds the block, the tool and the expected drop suffix; an empty suffix means
        // nothing may drop. For example, xylok_block drops nothing for an iron pickaxe but drops
        // itself for a diamond one, and minecraft:air means an empty hand.
        String[][] cases = {
                {"steel_block", "minecraft:stone_pickaxe", ""}, {"steel_block", "minecraft:iron_pickaxe", "steel_block"},
                {"raw_steel_block", "minecraft:golden_pickaxe", ""}, {"raw_steel_block", "minecraft:netherite_pickaxe", "raw_steel_block"},
                {"white_point_ore", "minecraft:stone_pickaxe", ""},
                {"xylok_block", "minecraft:iron_pickaxe", ""}, {"xylok_block", "minecraft:diamond_pickaxe", "xylok_block"},
                {"xylok_cluster", "minecraft:netherite_pickaxe", ""},
                {"regen_trophy", "minecraft:wooden_pickaxe", ""}, {"regen_trophy", "minecraft:golden_pickaxe", "regen_trophy"},
                {"mr_smith", "minecraft:air", "mr_smith"}};
        for (String[] c : cases)
            assertEquals(c[2].isEmpty() ? List.of() : List.of("regeneration:" + c[2]), breakWith(c[0], c[1]), c[0] + " with " + c[1]);
    }

    @Test
    void silkTouchKeepsTheOreAndIsTheOnlyWayToGetTheCluster() {
        assertEquals(List.of("regeneration:white_point_ore"), breakWith("white_point_ore", silkTouch("minecraft:iron_pickaxe"), pos));
        assertEquals(List.of("regeneration:xylok_cluster"), breakWith("xylok_cluster", silkTouch("minecraft:diamond_pickaxe"), pos));
        // Silk touch alone is not enough for the cluster: with an iron pickaxe it still drops
        // nothing.
        assertEquals(List.of(), breakWith("xylok_cluster", silkTouch("minecraft:iron_pickaxe"), pos));
    }

    @Test
    void creativeBreakingDropsNothing() {
        player.creative = true;
        assertEquals(List.of(), breakWith("steel_block", "minecraft:iron_pickaxe"));
        assertEquals(List.of(), breakWith("mr_smith", "minecraft:air"));
        assertEquals(List.of(), breakWith("regen_chamber", "minecraft:diamond_pickaxe"));
    }

    @Test
    void breakingAnyPartRemovesTheWholeStructureAndDropsItsBlockOnce() {
        // Breaking the proxy 1 east and 2 up removes every block of the structure, and only one
        // mr_smith item drops.
        assertEquals(List.of("regeneration:mr_smith"), breakWith("mr_smith", stack("minecraft:air"), pos.method_10069(1, 2, 0)));
        assertTrue(world.blocks.isEmpty());
        // With an iron pickaxe the chamber's corner part still removes the whole cube but drops
        // nothing. The chamber then drops only when a diamond pickaxe breaks it.
        assertEquals(List.of(), breakWith("regen_chamber", stack("minecraft:iron_pickaxe"), pos.method_10069(-1, 1, 1)));
        assertTrue(world.blocks.isEmpty());
        assertEquals(List.of("regeneration:regen_chamber"), breakWith("regen_chamber", "minecraft:diamond_pickaxe"));
        assertTrue(client.field_1687.blocks.isEmpty());
    }

    @Test
    void betterPickaxesBreakFasterByTheBlocksFactors() {
        // An empty hand gives the unscaled speed; a stone pickaxe must give the same, since it is
        // on none of the tier lists.
        float steel = speed("steel_block", "minecraft:air");
        assertEquals(steel, speed("steel_block", "minecraft:stone_pickaxe"));
        assertEquals(6 * steel, speed("steel_block", "minecraft:iron_pickaxe"), 1e-6);
        assertEquals(8 * steel, speed("steel_block", "minecraft:diamond_pickaxe"), 1e-6);
        // 10.4 is 8 × 1.3, the diamond factor with netherite's 30 % on top.
        assertEquals(10.4f * steel, speed("steel_block", "minecraft:netherite_pickaxe"), 1e-6);
        // For xylok the baseline is the iron speed, so only the diamond-to-iron ratio of 8 is
        // checked.
        float xylok = speed("xylok_block", "minecraft:iron_pickaxe");
        assertEquals(8 * xylok, speed("xylok_block", "minecraft:diamond_pickaxe"), 1e-6);
        float trophy = speed("regen_trophy", "minecraft:wooden_pickaxe");
        assertEquals(10 * trophy, speed("regen_trophy", "minecraft:stone_pickaxe"), 1e-6);
        float chamber = speed("regen_chamber", "minecraft:iron_pickaxe");
        assertEquals(8 * chamber, speed("regen_chamber", "minecraft:diamond_pickaxe"), 1e-6);
        // A proxy 2 above the chamber base is asked for its speed with the base position passed.
        // Holding netherite, the proxy must give 10.4 times the chamber's iron speed, the same
        // scale as the chamber itself.
        class_2680 proxy = world.method_8320(pos.method_10069(0, 2, 0));
        hold("minecraft:netherite_pickaxe");
        assertEquals(10.4f * chamber, proxy.method_26204().method_9594(proxy, player, world, pos), 1e-6);
    }

    @Test
    void theTrophyFacesItsPlacerAndRendersThroughItsRenderers() {
        player.placeBlock(pos, stack("regeneration:regen_trophy"), class_2350.field_11035);
        // The trophy faces north, toward the player standing north of it.
        assertEquals(class_2350.field_11043, client.field_1687.method_8320(pos).method_11654(RegenTrophyBlock.FACING));
        client.render();
        class_1921 trophyLayer = class_1921.method_23580(new class_2960("regeneration", "textures/block/regen_trophy.png"));
        // The frame must have drawn into the layer keyed by the trophy texture.
        assertTrue(client.method_22940().method_23000().drawn.containsKey(trophyLayer));

        RenderProvider provider = (RenderProvider) ((RegenTrophyBlockItem) RegenerationBlocks.REGEN_TROPHY_BLOCK.method_8389()).getRenderProvider().get();
        RegenTrophyItemRenderer renderer = assertInstanceOf(RegenTrophyItemRenderer.class, provider.getCustomRenderer());
        // The custom item renderer is created once and then reused, so a second call returns the
        // same instance.
        assertSame(renderer, provider.getCustomRenderer());
        class_4597.class_4598 consumers = new class_4597.class_4598();
        renderer.render(stack("regeneration:regen_trophy"), new class_4587(), consumers, 0xF000F0, 0);
        assertTrue(consumers.buffers.containsKey(trophyLayer));
        // The xylok cluster must be registered in the block render layer map with this layer.
        assertEquals(class_1921.method_23581(), BlockRenderLayerMap.INSTANCE.blocks.get(RegenerationBlocks.XYLOK_CLUSTER));
    }
}

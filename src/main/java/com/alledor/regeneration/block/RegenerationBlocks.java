/*
 * Creates and registers the mod's blocks and, for most of them, a matching item under the same
 * "regeneration" name. Plain blocks go through registerBlock, which registers a default item first
 * and then the block. Blocks that need other item settings have their own helpers. Both proxy
 * blocks are registered straight into field_41175 with no item, and their settings include
 * dropsNothing. The static fields run in textual order when the class loads, so this class must
 * load before RegenerationBlockEntities reads MR_SMITH_BLOCK, REGEN_CHAMBER_BLOCK and
 * REGEN_TROPHY_BLOCK.
 */
package com.alledor.regeneration.block;

import com.alledor.regeneration.RegenerationMod;

import java.util.List;

import net.fabricmc.fabric.api.item.v1.FabricItemSettings;
import net.fabricmc.fabric.api.object.builder.v1.block.FabricBlockSettings;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class RegenerationBlocks {

    /**
     * Each TieredMiningBlock gets three lists of tool ids as strings. Xylok leaves the first list
     * empty and names only diamond and netherite pickaxes, while the steel blocks and the ore also
     * name the iron pickaxe.
     */
    public static final class_2248 XYLOK_BLOCK = registerBlock("xylok_block",
            new TieredMiningBlock(
                    FabricBlockSettings.copyOf(class_2246.field_22109)
                            .sounds(class_2498.field_27197)
                            .requiresTool(),
                    List.of(),
                    List.of("minecraft:diamond_pickaxe"),
                    List.of("minecraft:netherite_pickaxe")));

    public static final class_2248 STEEL_BLOCK = registerBlock("steel_block",
            new TieredMiningBlock(
                    FabricBlockSettings.copyOf(class_2246.field_10085)
                            .requiresTool(),
                    List.of("minecraft:iron_pickaxe"),
                    List.of("minecraft:diamond_pickaxe"),
                    List.of("minecraft:netherite_pickaxe")));

    public static final class_2248 RAW_STEEL_BLOCK = registerBlock("raw_steel_block",
            new TieredMiningBlock(
                    FabricBlockSettings.copyOf(class_2246.field_33508)
                            .requiresTool(),
                    List.of("minecraft:iron_pickaxe"),
                    List.of("minecraft:diamond_pickaxe"),
                    List.of("minecraft:netherite_pickaxe")));
    /**
     * Same tool lists and sounds as XYLOK_BLOCK, plus nonOpaque and noCollision, so entities can
     * pass through the cluster.
     */
    public static final class_2248 XYLOK_CLUSTER = registerBlock("xylok_cluster",
            new TieredMiningBlock(
                    FabricBlockSettings.copyOf(class_2246.field_22109)
                            .sounds(class_2498.field_27197)
                            .requiresTool()
                            .nonOpaque()
                            .noCollision(),
                    List.of(),
                    List.of("minecraft:diamond_pickaxe"),
                    List.of("minecraft:netherite_pickaxe")));

    public static final class_2248 WHITE_POINT_ORE = registerBlock("white_point_ore",
            new TieredMiningBlock(
                    FabricBlockSettings.copyOf(class_2246.field_10340)
                            .requiresTool(),
                    List.of("minecraft:iron_pickaxe"),
                    List.of("minecraft:diamond_pickaxe"),
                    List.of("minecraft:netherite_pickaxe")));

    /**
     * Uses its own helper rather than registerBlock because its item is limited to a stack of one.
     */
    public static final class_2248 MR_SMITH_BLOCK = registerMrSmithBlock();

    /**
     * Registered only as a block, with no item, so it cannot be held or placed from an inventory.
     * It also drops nothing when broken.
     */
    public static final class_2248 MR_SMITH_PROXY_BLOCK = class_2378.method_10230(class_7923.field_41175,
            new class_2960("regeneration", "mr_smith_proxy"),
            new MrSmithProxyBlock(FabricBlockSettings.copyOf(class_2246.field_10085)
                    .requiresTool()
                    .nonOpaque()
                    .dropsNothing()));

    public static final class_2248 REGEN_TROPHY_BLOCK = registerRegenTrophyBlock();

    public static final class_2248 REGEN_CHAMBER_BLOCK = registerRegenChamberBlock();
    /**
     * Like the Mr. Smith proxy, it has no item and drops nothing. It copies the same base block
     * and sound group as the chamber itself.
     */
    public static final class_2248 REGEN_CHAMBER_PROXY_BLOCK = class_2378.method_10230(class_7923.field_41175,
            new class_2960("regeneration", "regen_chamber_proxy"),
            new RegenChamberProxyBlock(FabricBlockSettings.copyOf(class_2246.field_22109)
                    .requiresTool()
                    .nonOpaque()
                    .dropsNothing()
                    .sounds(class_2498.field_11533)));

    /**
     * The chamber item gets maxCount(1). The block itself is built without dropsNothing, unlike
     * its proxy.
     */
    private static class_2248 registerRegenChamberBlock() {
        String name = "regen_chamber";
        RegenChamberBlock block = new RegenChamberBlock(FabricBlockSettings.copyOf(class_2246.field_22109)
                .requiresTool()
                .nonOpaque()
                .sounds(class_2498.field_11533));
        // The item is registered before the block, but it wraps the block object that was already
        // constructed above, so the order does not matter for the item.
        class_2378.method_10230(class_7923.field_41178, new class_2960("regeneration", name),
                new class_1747(block, new FabricItemSettings().maxCount(1)));
        return class_2378.method_10230(class_7923.field_41175, new class_2960("regeneration", name), block);
    }

    /**
     * The trophy uses RegenTrophyBlockItem with default settings instead of class_1747. Its block
     * settings have no requiresTool, unlike the other blocks here.
     */
    private static class_2248 registerRegenTrophyBlock() {
        String name = "regen_trophy";
        RegenTrophyBlock block = new RegenTrophyBlock(
                FabricBlockSettings.copyOf(class_2246.field_10340)
                        .nonOpaque());
        class_2378.method_10230(class_7923.field_41178, new class_2960("regeneration", name),
                new RegenTrophyBlockItem(block, new FabricItemSettings()));
        return class_2378.method_10230(class_7923.field_41175, new class_2960("regeneration", name), block);
    }

    /**
     * Same pattern as the chamber helper: an item with a stack size of one is registered under
     * "mr_smith", and then the block under the same id.
     */
    private static class_2248 registerMrSmithBlock() {
        String name = "mr_smith";
        MrSmithBlock block = new MrSmithBlock(
                FabricBlockSettings.copyOf(class_2246.field_10085)
                        .requiresTool()
                        .nonOpaque());
        class_2378.method_10230(class_7923.field_41178, new class_2960("regeneration", name),
                new class_1747(block, new FabricItemSettings().maxCount(1)));
        return class_2378.method_10230(class_7923.field_41175, new class_2960("regeneration", name), block);
    }

    /**
     * Registers a default item and the block under the same name, then returns the value from the
     * block registration so callers can store it.
     */
    private static class_2248 registerBlock(String name, class_2248 block) {
        registerBlockitem(name, block);
        return class_2378.method_10230(class_7923.field_41175, new class_2960("regeneration", name), block);
    }

    /**
     * The item uses an empty FabricItemSettings, so it has the default stack size, not the limit
     * of one used by the custom helpers.
     */
    private static class_1792 registerBlockitem(String name, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41178, new class_2960("regeneration", name),
                new class_1747(block, new FabricItemSettings()));
    }

    /**
     * Only logs. Calling it forces this class to initialize, which is when every field above is
     * actually registered.
     */
    public static void register() {
        RegenerationMod.LOGGER.info("Registering ModBlocks forregeneration");
    }
}

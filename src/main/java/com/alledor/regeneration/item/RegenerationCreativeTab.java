/*
 * Builds one creative tab when this class is first loaded, and registers it under the mod's id
 * "main" when register is called. The builder gets three things: a supplier that makes a new fob
 * watch stack on each call, a text made from the key itemGroup.regeneration.main, and a lambda
 * that lists the mod's items and blocks. register only adds the already-built TAB object to the
 * registry.
 */
package com.alledor.regeneration.item;

import com.alledor.regeneration.RegenerationMod;
import com.alledor.regeneration.block.RegenerationBlocks;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_7923;

/**
 * Registers the mod's creative tab and populates it with the mod's items and blocks.
 */
public class RegenerationCreativeTab {

    /**
     * Static and final, so the builder chain runs once during class initialisation, and every
     * later use, register included, sees the same tab object.
     */
    public static final class_1761 TAB = FabricItemGroup.builder()
            .method_47320(() -> new class_1799(RegenerationItems.FOB_WATCH))
            .method_47321(class_2561.method_43471("itemGroup.regeneration.main"))
            .method_47317((ctx, entries) -> {
                // Entries are added in the order written, so this sequence is the order the tab
                // receives them.
                entries.method_45421(RegenerationItems.FOB_WATCH);
                entries.method_45421(RegenerationItems.REGENERATION_ENERGY);
                entries.method_45421(RegenerationItems.TIMELORD_DNA);
                entries.method_45421(RegenerationItems.BLANK_CIRCUIT);
                entries.method_45421(RegenerationItems.PERSONALITY_CIRCUIT);
                entries.method_45421(RegenerationItems.LOCATION_CIRCUIT);
                entries.method_45421(RegenerationItems.INTERFACE_CIRCUIT);
                entries.method_45421(RegenerationItems.REGEN_CIRCUIT);
                // Block constants go through the same entries call as the items and are mixed into
                // the sequence beside them.
                entries.method_45421(RegenerationBlocks.REGEN_TROPHY_BLOCK);
                entries.method_45421(RegenerationBlocks.WHITE_POINT_ORE);
                entries.method_45421(RegenerationItems.WHITE_POINT_STAR);
                entries.method_45421(RegenerationItems.raw_steel);
                entries.method_45421(RegenerationItems.steel_ingot);
                entries.method_45421(RegenerationBlocks.RAW_STEEL_BLOCK);
                entries.method_45421(RegenerationBlocks.STEEL_BLOCK);
                entries.method_45421(RegenerationBlocks.XYLOK_BLOCK);
                entries.method_45421(RegenerationBlocks.XYLOK_CLUSTER);
                entries.method_45421(RegenerationBlocks.MR_SMITH_BLOCK);
                entries.method_45421(RegenerationItems.CHRONON_CORE);
                entries.method_45421(RegenerationItems.regeneration_matrix);
                entries.method_45421(RegenerationBlocks.REGEN_CHAMBER_BLOCK);
            })
            .method_47324();

    public static void register() {
        // Reading TAB here initialises this class if nothing else has yet, so the builder chain
        // above has run by the time this call is made.
        class_2378.method_10230(class_7923.field_44687,
                RegenerationMod.id("main"),
                TAB);
        RegenerationMod.LOGGER.debug("[Regeneration] Creative tab registered.");
    }
}

/*
 * Creates one instance of each of the mod's items as static fields when the class loads, then
 * attaches each one to the item registry under the regeneration namespace when register runs. The
 * fields only build the objects, and nothing is registered before register is called. Each name
 * passed in register becomes the path of that item's id, so fob_watch gives
 * regeneration:fob_watch.
 */
package com.alledor.regeneration.item;

import com.alledor.regeneration.RegenerationMod;

import net.fabricmc.fabric.api.item.v1.FabricItemSettings;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Defines and registers all items added by the mod.
 */
public class RegenerationItems {

    /**
     * Stack size is capped at 1. REGENERATION_ENERGY below allows 16, and the items without
     * maxCount keep the settings' default.
     */
    public static final FobWatchItem FOB_WATCH =
            new FobWatchItem(new FabricItemSettings().maxCount(1));

    public static final RegenerationEnergyItem REGENERATION_ENERGY =
            new RegenerationEnergyItem(new FabricItemSettings().maxCount(16));

    public static final TimelordDnaItem TIMELORD_DNA =
            new TimelordDnaItem(new FabricItemSettings());

    /**
     * The creative tab refers to these exact lowercase field names, so renaming one means updating
     * that use too.
     */
    public static final SteelIngotItem steel_ingot=
            new SteelIngotItem(new FabricItemSettings ());
    public static final RawSteelItem raw_steel=
            new RawSteelItem(new FabricItemSettings ());
    public static final RegerationMatrixItem regeneration_matrix=
            new RegerationMatrixItem(new FabricItemSettings ().maxCount(1));
    public static final BlankCircuitItem BLANK_CIRCUIT=
            new BlankCircuitItem(new FabricItemSettings());
    public static final LocationCircuitItem LOCATION_CIRCUIT=
            new LocationCircuitItem(new FabricItemSettings());
    public static final PersonalityCircuitItem PERSONALITY_CIRCUIT=
            new PersonalityCircuitItem(new FabricItemSettings());
    public static final InterfaceCircuitItem INTERFACE_CIRCUIT=
            new InterfaceCircuitItem(new FabricItemSettings());
    public static final RegenCircuitItem REGEN_CIRCUIT=
            new RegenCircuitItem(new FabricItemSettings());
    public static final ChrononCoreItem CHRONON_CORE=
            new ChrononCoreItem(new FabricItemSettings());
    public static final WhitePointStarItem WHITE_POINT_STAR=
            new WhitePointStarItem(new FabricItemSettings());
    /**
     * Registration follows its own order rather than the field order. Each of the 13 fields
     * appears here exactly once, each with a distinct name.
     */
    public static void register() {
        registerItem("fob_watch", FOB_WATCH);
        registerItem("regeneration_energy", REGENERATION_ENERGY);
        registerItem("timelord_dna", TIMELORD_DNA);
        registerItem("steel_ingot",steel_ingot);
        registerItem("raw_steel",raw_steel);
        registerItem("regeneration_matrix",regeneration_matrix);
        registerItem("blank_circuit",BLANK_CIRCUIT);
        registerItem("location_circuit",LOCATION_CIRCUIT);
        registerItem("personality_circuit",PERSONALITY_CIRCUIT);
        registerItem("chronon_core",CHRONON_CORE);
        registerItem("interface_circuit",INTERFACE_CIRCUIT);
        registerItem("regen_circuit",REGEN_CIRCUIT);
        registerItem("white_point_star",WHITE_POINT_STAR);
        RegenerationMod.LOGGER.debug("[Regeneration] Items registered.");
    }

    /**
     * Generic in T, so the caller gets back the same subtype it passed in; the registry call's
     * return value is handed straight back.
     */
    private static <T extends class_1792> T registerItem(String name, T item) {
        return class_2378.method_10230(class_7923.field_41178, new class_2960("regeneration", name), item);
    }
}

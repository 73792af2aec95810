/*
 * Holds the MADNESS effect as one shared constant and adds it to a registry under the regeneration
 * namespace when register() is called, logging once afterwards.
 */
package com.alledor.regeneration.effect;

import com.alledor.regeneration.RegenerationMod;

import net.minecraft.class_1291;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4081;
import net.minecraft.class_7923;

public final class RegenerationStatusEffects {

    /**
     * Private constructor, so only the static members are used.
     */
    private RegenerationStatusEffects() {}

    public static final class_1291 MADNESS = new class_1291(class_4081.field_18272, 0x8B00CC) {};

    // Register the mod's status effects
    public static void register() {
        class_2378.method_10230(class_7923.field_41174, new class_2960("regeneration", "madness"), MADNESS);
        RegenerationMod.LOGGER.info("[Regeneration] Registered status effects.");
    }
}

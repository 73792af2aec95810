package com.alledor.regeneration.world;

import com.alledor.regeneration.RegenerationMod;
import com.alledor.regeneration.config.RegenConfig;
import com.alledor.regeneration.item.RegenerationItems;

import net.fabricmc.fabric.api.loot.v2.LootTableEvents;
import net.minecraft.class_219;
import net.minecraft.class_2960;
import net.minecraft.class_44;
import net.minecraft.class_55;
import net.minecraft.class_77;

/**
 * World generation registration for the Regeneration mod.
 */
public class RegenerationStructures {

    private static final class_2960 TIMELORD_HUT_CHEST = new class_2960("regeneration", "chests/timelord_hut_chest");

    /** Adds a Time Lord DNA pool, rolled with the configured chance, to the hut chest loot table. */
    public static void register() {
        LootTableEvents.MODIFY.register((resourceManager, lootManager, id, tableBuilder, source) -> {
            // The listener runs for every loot table, so all tables except the hut chest are left
            // unchanged.
            if (!TIMELORD_HUT_CHEST.equals(id)) {
                return;
            }
            // Config value is a percentage; clamp to a valid probability
            float chance = RegenConfig.INSTANCE.dnaChance / 100.0f;
            chance = Math.max(0.0f, Math.min(1.0f, chance));
            // The one-roll pool is added next to the table's existing pools, so the DNA is an
            // extra drop that does not replace any other loot.
            class_55 dnaPool = class_55.method_347().method_352(class_44.method_32448(1.0f))
                    .conditionally(class_219.method_932(chance).build())
                    .method_351(class_77.method_411(RegenerationItems.TIMELORD_DNA)).method_355();
            tableBuilder.pool(dnaPool);
        });

        // Logs the raw config value, which can lie outside 0–100 even though the pool uses the
        // clamped value.
        RegenerationMod.LOGGER.debug("[Regeneration] World structures ready (DNA chance: {}%).",
                RegenConfig.INSTANCE.dnaChance);
    }
}

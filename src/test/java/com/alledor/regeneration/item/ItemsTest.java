/*
 * Covers the mod's items away from use: crafting the fob watch and the config switch for its
 * recipe, model predicates, the creative tab's contents and order, and the Time Lord hut chest
 * loot. Advancement progress and inventory are read from the shared player. Loot is sampled by
 * rolling the chest's table many times with the server world's random source.
 */
package com.alledor.regeneration.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alledor.regeneration.GameTestBase;
import com.alledor.regeneration.RegenerationMod;
import java.util.List;
import java.util.stream.IntStream;
import net.minecraft.class_1268;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_5272;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

class ItemsTest extends GameTestBase {
    /**
     * True only when the advancement has tracked progress and that criterion is in it.
     */
    private boolean granted(String advancement, String criterion) {
        var tracked = player.method_14236().granted.get(server.method_3851().method_12896(RegenerationMod.id(advancement)));
        return tracked != null && tracked.contains(criterion);
    }

    /**
     * Every fob watch stack in the main inventory, in slot order.
     */
    private List<class_1799> watchesInInventory() {
        return player.method_31548().main.stream().filter(s -> s.method_7909() == RegenerationItems.FOB_WATCH).toList();
    }

    /**
     * A crafted watch starts with storedRegenerations 12 and WatchOpen false in its NBT. The first
     * craft does not grant second_watch and the second does. With watchRecipe off, the third craft
     * is refused with a message and the inventory still holds two watches.
     */
    @Test
    void craftingAWatchInitialisesItAndTheSecondGrantsAnAdvancement() {
        command("/regen add Player 3");
        player.craft(new class_1799(RegenerationItems.FOB_WATCH));
        class_1799 first = watchesInInventory().get(0);
        assertEquals(12, first.method_7969().method_10550("storedRegenerations"));
        assertFalse(first.method_7969().method_10577("WatchOpen"));
        assertFalse(granted("regeneration/second_watch", "second_watch"));
        player.craft(new class_1799(RegenerationItems.FOB_WATCH));
        assertTrue(granted("regeneration/second_watch", "second_watch"));
        command("/regen config watchRecipe false");
        player.craft(new class_1799(RegenerationItems.FOB_WATCH));
        assertEquals("The Fob Watch recipe has been disabled on this server.", lastMessage());
        assertEquals(2, watchesInInventory().size());
    }

    /**
     * Calls the registered model predicate for an item and mod id, passing the client player as
     * holder when held is true and no entity otherwise, with seed 0.
     */
    private float predicate(class_1792 item, String id, class_1799 stack, boolean held) {
        return class_5272.PROVIDERS.get(item).get(RegenerationMod.id(id))
                .unclampedCall(stack, client.field_1687, held ? client.field_1724 : null, 0);
    }

    /**
     * The open predicate reads 0 on a new watch and 1 once it has been used, even with no holder.
     * For each of the three items, held reads 1 or 0 purely on whether an entity is passed.
     */
    @Test
    void itemPredicatesFollowTheHolderAndTheOpenLid() {
        player.method_31548().method_7394(new class_1799(RegenerationItems.FOB_WATCH));
        class_1799 watch = player.method_6047();
        assertEquals(0f, predicate(RegenerationItems.FOB_WATCH, "open", watch, true));
        player.useItem(class_1268.field_5808);
        assertEquals(1f, predicate(RegenerationItems.FOB_WATCH, "open", watch, false));
        for (class_1792 item : List.of(RegenerationItems.FOB_WATCH, RegenerationItems.REGENERATION_ENERGY, RegenerationItems.TIMELORD_DNA)) {
            assertEquals(1f, predicate(item, "held", new class_1799(item), true));
            assertEquals(0f, predicate(item, "held", new class_1799(item), false));
        }
    }

    /**
     * The tab is looked up by id in its registry. Its icon must be the fob watch, and its entries,
     * as registry ids with the regeneration: namespace stripped, must come in exactly this order.
     */
    @Test
    void theCreativeTabListsTheModsItemsInOrder() {
        class_1761 tab = class_7923.field_44687.method_10223(RegenerationMod.id("main"));
        assertEquals(RegenerationItems.FOB_WATCH, tab.icon.get().method_7909());
        assertEquals(List.of("fob_watch", "regeneration_energy", "timelord_dna", "blank_circuit", "personality_circuit",
                "location_circuit", "interface_circuit", "regen_circuit", "regen_trophy", "white_point_ore",
                "white_point_star", "raw_steel", "steel_ingot", "raw_steel_block", "steel_block", "xylok_block",
                "xylok_cluster", "mr_smith", "chronon_core", "regeneration_matrix", "regen_chamber"),
                tab.method_47313().stream().map(s -> class_7923.field_41178.method_10221(s.method_7909()).toString()
                        .replace("regeneration:", "")).toList());
    }

    /**
     * Loot table id of the Time Lord hut chest.
     */
    private final class_2960 chest = RegenerationMod.id("chests/timelord_hut_chest");

    /**
     * Rolls the chest table 100 times and counts the rolls that hold any Time Lord DNA, so the
     * result reads as a percentage: 30 hits out of 100 rolls returns 30.
     */
    private long chestsWithDnaOf100() {
        return IntStream.range(0, 100).mapToObj(i -> server.lootManager.roll(chest, server.world.field_9229))
                .filter(loot -> loot.stream().anyMatch(s -> s.method_7909() == RegenerationItems.TIMELORD_DNA)).count();
    }

    /**
     * The default 30% chance is checked loosely, strictly between 10 and 50, to allow for random
     * rolls. /reload runs after each config change before sampling again. At 100 every roll has
     * DNA and at 0 none does, while the first stack of a roll is still class_1802.field_8557.
     */
    @Test
    void theHutChestHoldsTimeLordDnaAtTheConfiguredChance() {
        long atDefault30 = chestsWithDnaOf100();
        assertTrue(atDefault30 > 10 && atDefault30 < 50, atDefault30 + "%");
        command("/regen config dnaChance 100");
        command("/reload");
        assertEquals(100, chestsWithDnaOf100());
        command("/regen config dnaChance 0");
        command("/reload");
        assertEquals(0, chestsWithDnaOf100());
        assertEquals(class_1802.field_8557, server.lootManager.roll(chest, server.world.field_9229).get(0).method_7909());
    }
}

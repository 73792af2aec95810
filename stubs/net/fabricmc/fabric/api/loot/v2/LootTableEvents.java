// Stand-in for Fabric API's LootTableEvents (net.fabricmc.fabric.api.loot.v2.LootTableEvents), enough for this mod to run.
package net.fabricmc.fabric.api.loot.v2;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_2960;
import net.minecraft.class_3300;

public final class LootTableEvents {
    public static final Event<Modify> MODIFY = EventFactory.createArrayBacked(Modify.class,
            ls -> (resourceManager, lootManager, id, tableBuilder, source) -> {
                for (Modify l : ls) l.modifyLootTable(resourceManager, lootManager, id, tableBuilder, source);
            });

    public interface Modify {
        void modifyLootTable(class_3300 resourceManager, Object lootManager, class_2960 id,
                FabricLootTableBuilder tableBuilder, LootTableSource source);
    }
}

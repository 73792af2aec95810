// Stand-in for Fabric API's FabricLootTableBuilder (the loot table builder handed to LootTableEvents.MODIFY), enough for this mod to run.
package net.fabricmc.fabric.api.loot.v2;

import net.minecraft.class_55;

public interface FabricLootTableBuilder {
    FabricLootTableBuilder pool(class_55 pool);
}

// Stand-in for Minecraft's LootManager (net.minecraft.loot.LootManager): loot tables read from data/<ns>/loot_tables on the classpath, each passed through LootTableEvents.MODIFY; a table can be rolled.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.fabricmc.fabric.api.loot.v2.FabricLootTableBuilder;
import net.fabricmc.fabric.api.loot.v2.LootTableEvents;
import net.fabricmc.fabric.api.loot.v2.LootTableSource;
import net.minecraft.server.MinecraftServer;

public class class_60 {
    public final Map<class_2960, List<class_55>> tables = new HashMap<>();

    public void load() {
        // the game's own block table for iron ore
        tables.put(new class_2960("blocks/iron_ore"), List.of(class_55.method_347().method_351(class_77.method_411(class_1802.field_33400)).method_355()));
        class_3300 data = id -> Optional.ofNullable(class_60.class.getResource(
                "/data/" + id.method_12836() + "/" + id.method_12832())).map(class_3298::new);
        MinecraftServer.dataFiles("loot_tables").forEach((id, json) -> {
            List<class_55> pools = new ArrayList<>();
            if (json.has("pools")) for (JsonElement pool : json.getAsJsonArray("pools")) pools.add(pool(pool.getAsJsonObject()));
            LootTableEvents.MODIFY.invoker().modifyLootTable(data, this, id, new FabricLootTableBuilder() {
                @Override public FabricLootTableBuilder pool(class_55 pool) {
                    pools.add(pool);
                    return this;
                }
            }, LootTableSource.MOD);
            tables.put(id, pools);
        });
    }

    private static class_55 pool(JsonObject json) {
        class_55.class_56 pool = class_55.method_347().method_352(class_44.method_32448(json.get("rolls").getAsFloat()));
        for (JsonElement e : json.getAsJsonArray("entries"))
            pool.method_351(class_77.method_411(class_7923.field_41178.method_10223(new class_2960(e.getAsJsonObject().get("name").getAsString()))));
        if (json.has("conditions")) for (JsonElement c : json.getAsJsonArray("conditions"))
            pool.conditionally(class_219.method_932(c.getAsJsonObject().get("chance").getAsFloat()).build());
        return pool.method_355();
    }

    public List<class_1799> roll(class_2960 id, class_5819 random) {
        List<class_1799> loot = new ArrayList<>();
        // An id with no table gives null here, so the loop throws, unlike the game, which falls
        // back to an empty loot table.
        for (class_55 pool : tables.get(id)) pool.roll(random, loot);
        return loot;
    }
}

// Stand-in for Minecraft's ServerAdvancementLoader (net.minecraft.server.ServerAdvancementLoader), enough for this mod to run.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.MinecraftServer;

public class class_2989 {
    public final Map<class_2960, class_161> advancements = new HashMap<>();

    // Host: the advancements under data/<ns>/advancements/**.json, with their criteria names, as the server loads them.
    public void load() {
        MinecraftServer.dataFiles("advancements").forEach((id, json) ->
                advancements.put(id, new class_161(id, json.getAsJsonObject("criteria").keySet())));
    }

    public class_161 method_12896(class_2960 id) { return advancements.get(id); }
}

// Stand-in for Minecraft's ChunkGenerator (net.minecraft.world.gen.chunk.ChunkGenerator), enough for this mod to run.
package net.minecraft;

import com.mojang.datafixers.util.Pair;
import java.util.HashMap;
import java.util.Map;

public class class_2794 {
    public final Map<class_2338, class_3195> structureStarts = new HashMap<>();

    public Pair<class_2338, class_6880<class_3195>> method_12103(class_3218 world, class_6885<class_3195> structures, class_2338 center, int radius, boolean skipReferenced) {
        Pair<class_2338, class_6880<class_3195>> nearest = null;
        for (class_6880<class_3195> entry : structures)
            for (Map.Entry<class_2338, class_3195> start : structureStarts.entrySet()) {
                class_2338 pos = start.getKey();
                if (start.getValue() != entry.comp_349()
                        || Math.abs((pos.method_10263() >> 4) - (center.method_10263() >> 4)) > radius
                        || Math.abs((pos.method_10260() >> 4) - (center.method_10260() >> 4)) > radius) continue;
                if (nearest == null || pos.method_10262(center) < nearest.getFirst().method_10262(center)) nearest = Pair.of(pos, entry);
            }
        return nearest;
    }
}

// Stand-in for Minecraft's ChunkGenerator (net.minecraft.world.gen.chunk.ChunkGenerator): the overworld generator of a world
// with a random seed; each structure of its dimension starts once per grid cell, as random-spread placement does.
package net.minecraft;

import com.mojang.datafixers.util.Pair;
import java.util.Random;

public class class_2794 {
    private final long seed = new Random().nextLong();

    /**
     * The skipReferenced flag is ignored here, although the game's locateStructure uses it to skip
     * structures already located. Strongholds are found on the same random-spread grid, whereas
     * the game places them on concentric rings.
     */
    public Pair<class_2338, class_6880<class_3195>> method_12103(class_3218 world, class_6885<class_3195> structures, class_2338 center, int radius, boolean skipReferenced) {
        Pair<class_2338, class_6880<class_3195>> nearest = null;
        int cx = center.method_10263() >> 4, cz = center.method_10260() >> 4;
        for (class_6880<class_3195> entry : structures) {
            class_3195 s = entry.comp_349();
            if (!s.dimension().equals("overworld")) continue;
            for (int i = Math.floorDiv(cx - radius, s.spacing()); i <= Math.floorDiv(cx + radius, s.spacing()); i++)
                for (int j = Math.floorDiv(cz - radius, s.spacing()); j <= Math.floorDiv(cz + radius, s.spacing()); j++) {
                    Random random = new Random(i * 341873128712L + j * 132897987541L + seed + s.salt());
                    int x = i * s.spacing() + random.nextInt(s.spacing() - s.separation());
                    int z = j * s.spacing() + random.nextInt(s.spacing() - s.separation());
                    if (Math.abs(x - cx) > radius || Math.abs(z - cz) > radius) continue;
                    class_2338 pos = new class_2338(x << 4, 0, z << 4);
                    if (nearest == null || pos.method_10262(center) < nearest.getFirst().method_10262(center)) nearest = Pair.of(pos, entry);
                }
        }
        return nearest;
    }
}

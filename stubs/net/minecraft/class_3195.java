// Stand-in for Minecraft's Structure (net.minecraft.world.gen.structure.Structure): the dimension it generates in and the
// random-spread grid of its structure set (spacing and separation in chunks, salt).
package net.minecraft;

import java.util.Map;

public record class_3195(String dimension, int spacing, int separation, int salt) {
    public static final Map<String, class_3195> VANILLA = Map.of(
            "minecraft:village_plains", new class_3195("overworld", 34, 8, 10387312),
            "minecraft:pillager_outpost", new class_3195("overworld", 32, 8, 165745296),
            "minecraft:stronghold", new class_3195("overworld", 64, 32, 0),
            "minecraft:monument", new class_3195("overworld", 32, 5, 10387313),
            "minecraft:mansion", new class_3195("overworld", 80, 20, 10387319),
            "minecraft:ancient_city", new class_3195("overworld", 24, 8, 20083232),
            "minecraft:fortress", new class_3195("the_nether", 27, 4, 30084232));
}

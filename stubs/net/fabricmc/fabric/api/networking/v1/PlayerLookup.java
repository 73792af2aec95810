// Stand-in for Fabric API's PlayerLookup (net.fabricmc.fabric.api.networking.v1.PlayerLookup), enough for this mod to run.
package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class PlayerLookup {
    public static Collection<class_3222> all(MinecraftServer server) {
        return new ArrayList<>(server.method_3760().method_14571());
    }

    public static Collection<class_3222> around(class_3218 world, class_243 pos, double radius) {
        List<class_3222> players = new ArrayList<>(world.method_18456());
        players.removeIf(p -> p.method_19538().method_1022(pos) > radius);
        return players;
    }

    /**
     * Gives every other player in the entity's world, while Fabric API gives only the players
     * tracking the entity.
     */
    public static Collection<class_3222> tracking(class_1297 entity) {
        List<class_3222> players = new ArrayList<>(((class_3218) entity.method_37908()).method_18456());
        players.remove(entity);
        return players;
    }
}

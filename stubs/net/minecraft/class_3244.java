// Stand-in for Minecraft's ServerPlayNetworkHandler (net.minecraft.server.network.ServerPlayNetworkHandler), enough for this mod to run.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3244 implements class_5629 {
    private final class_3222 player;
    public final List<class_2596> packets = new ArrayList<>();

    public class_3244(class_3222 player) { this.player = player; }

    @Override public class_3222 method_32311() { return player; }
    /**
     * Kept in a list; block entity updates apply to the client world at once, unsent.
     */
    @Override public void method_14364(class_2596 packet) {
        packets.add(packet);
        class_310 client = class_310.method_1551();
        if (packet instanceof class_2622 update && client.field_1724 != null && client.field_1724.method_5667().equals(player.method_5667())) {
            class_2586 be = client.field_1687.method_8321(update.pos());
            if (be != null && be.type == update.type()) be.method_11014(update.nbt().method_10553());
        }
    }
}

// Stand-in for Minecraft's ServerPlayNetworkHandler (net.minecraft.server.network.ServerPlayNetworkHandler), enough for this mod to run.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3244 implements class_5629 {
    private final class_3222 player;
    public final List<class_2596> packets = new ArrayList<>();

    public class_3244(class_3222 player) { this.player = player; }

    @Override public class_3222 method_32311() { return player; }
    @Override public void method_14364(class_2596 packet) { packets.add(packet); }
}

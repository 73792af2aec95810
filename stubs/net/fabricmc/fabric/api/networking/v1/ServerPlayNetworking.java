// Stand-in for Fabric API's ServerPlayNetworking (net.fabricmc.fabric.api.networking.v1), enough for this mod to run.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    public static final Map<class_2960, PlayChannelHandler> RECEIVERS = new HashMap<>();
    public static class_3222 localPlayer;

    public static boolean registerGlobalReceiver(class_2960 id, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(id, handler) == null;
    }

    /**
     * Only the local player, matched by UUID, receives anything, through a direct call to the
     * client handler instead of a packet.
     */
    public static void send(class_3222 player, class_2960 id, class_2540 buf) {
        ClientPlayNetworking.PlayChannelHandler h = ClientPlayNetworking.RECEIVERS.get(id);
        class_310 client = class_310.method_1551();
        if (h != null && localPlayer != null && player.method_5667().equals(localPlayer.method_5667()))
            h.receive(client, client.method_1562(), buf.copy(), null);
    }

    public interface PlayChannelHandler {
        void receive(MinecraftServer server, class_3222 player, class_3244 handler, class_2540 buf, PacketSender responseSender);
    }
}

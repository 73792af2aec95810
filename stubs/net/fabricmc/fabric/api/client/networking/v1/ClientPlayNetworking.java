// Stand-in for Fabric API's ClientPlayNetworking (net.fabricmc.fabric.api.client.networking.v1), enough for this mod to run.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_634;

public final class ClientPlayNetworking {
    public static final Map<class_2960, PlayChannelHandler> RECEIVERS = new HashMap<>();

    public static boolean registerGlobalReceiver(class_2960 id, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(id, handler) == null;
    }

    /**
     * Runs the server handler directly on a buffer copy, with a null sender, instead of sending a
     * packet.
     */
    public static void send(class_2960 id, class_2540 buf) {
        ServerPlayNetworking.PlayChannelHandler h = ServerPlayNetworking.RECEIVERS.get(id);
        class_3222 player = ServerPlayNetworking.localPlayer;
        if (h != null && player != null) h.receive(player.method_5682(), player, player.field_13987, buf.copy(), null);
    }

    public interface PlayChannelHandler {
        void receive(class_310 client, class_634 handler, class_2540 buf, PacketSender responseSender);
    }
}

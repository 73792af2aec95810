// Stand-in for Fabric API's ClientPlayConnectionEvents (net.fabricmc.fabric.api.client.networking.v1), enough for this mod to run.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_310;
import net.minecraft.class_634;

public final class ClientPlayConnectionEvents {
    public static final Event<Disconnect> DISCONNECT = EventFactory.createArrayBacked(Disconnect.class,
            ls -> (handler, client) -> { for (Disconnect l : ls) l.onPlayDisconnect(handler, client); });

    public interface Disconnect { void onPlayDisconnect(class_634 handler, class_310 client); }
}

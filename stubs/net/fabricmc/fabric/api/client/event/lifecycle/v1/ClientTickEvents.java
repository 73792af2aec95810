// Stand-in for Fabric API's ClientTickEvents (net.fabricmc.fabric.api.client.event.lifecycle.v1), enough for this mod to run.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_310;

public final class ClientTickEvents {
    public static final Event<EndTick> END_CLIENT_TICK = EventFactory.createArrayBacked(EndTick.class,
            ls -> client -> { for (EndTick l : ls) l.onEndTick(client); });

    public interface EndTick { void onEndTick(class_310 client); }
}

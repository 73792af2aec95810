// Stand-in for Fabric API's ServerLifecycleEvents (net.fabricmc.fabric.api.event.lifecycle.v1), enough for this mod to run.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleEvents {
    public static final Event<ServerStarted> SERVER_STARTED = EventFactory.createArrayBacked(ServerStarted.class,
            ls -> server -> { for (ServerStarted l : ls) l.onServerStarted(server); });
    public static final Event<ServerStopped> SERVER_STOPPED = EventFactory.createArrayBacked(ServerStopped.class,
            ls -> server -> { for (ServerStopped l : ls) l.onServerStopped(server); });

    public interface ServerStarted { void onServerStarted(MinecraftServer server); }

    public interface ServerStopped { void onServerStopped(MinecraftServer server); }
}

// Stand-in for Fabric API's WorldRenderEvents (net.fabricmc.fabric.api.client.rendering.v1), enough for this mod to run.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;

public final class WorldRenderEvents {
    public static final Event<AfterEntities> AFTER_ENTITIES = EventFactory.createArrayBacked(AfterEntities.class,
            ls -> context -> { for (AfterEntities l : ls) l.afterEntities(context); });

    public interface AfterEntities { void afterEntities(WorldRenderContext context); }
}

// Stand-in for Fabric API's HudRenderCallback (net.fabricmc.fabric.api.client.rendering.v1), enough for this mod to run.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_332;

public interface HudRenderCallback {
    Event<HudRenderCallback> EVENT = EventFactory.createArrayBacked(HudRenderCallback.class,
            ls -> (drawContext, tickDelta) -> { for (HudRenderCallback l : ls) l.onHudRender(drawContext, tickDelta); });

    void onHudRender(class_332 drawContext, float tickDelta);
}

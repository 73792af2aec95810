// Stand-in for Fabric API's ServerMessageEvents (net.fabricmc.fabric.api.message.v1), enough for this mod to run.
package net.fabricmc.fabric.api.message.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_3222;
import net.minecraft.class_7471;

public final class ServerMessageEvents {
    public static final Event<AllowChatMessage> ALLOW_CHAT_MESSAGE = EventFactory.createArrayBacked(AllowChatMessage.class,
            ls -> (message, sender, params) -> {
                for (AllowChatMessage l : ls) if (!l.allowChatMessage(message, sender, params)) return false;
                return true;
            });

    public interface AllowChatMessage { boolean allowChatMessage(class_7471 message, class_3222 sender, Object params); }
}

// Stand-in for Fabric API's CommandRegistrationCallback (net.fabricmc.fabric.api.command.v2), enough for this mod to run.
package net.fabricmc.fabric.api.command.v2;

import com.mojang.brigadier.CommandDispatcher;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_2168;

public interface CommandRegistrationCallback {
    Event<CommandRegistrationCallback> EVENT = EventFactory.createArrayBacked(CommandRegistrationCallback.class,
            ls -> (dispatcher, registryAccess, environment) -> {
                for (CommandRegistrationCallback l : ls) l.register(dispatcher, registryAccess, environment);
            });

    void register(CommandDispatcher<class_2168> dispatcher, Object registryAccess, Object environment);
}

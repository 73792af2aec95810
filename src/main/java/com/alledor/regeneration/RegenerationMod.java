/*
 * Common start-up: it registers items, blocks, block entities, effects, the chat listener, the
 * creative tab, components, server packet receivers, sounds, structures, event handlers and
 * commands. It then hooks the server lifecycle so the config is loaded once a server has started,
 * and both the config and all component data are cleared when it stops. It also exposes the mod
 * id, a shared logger and a helper that builds identifiers in the mod's namespace.
 */
package com.alledor.regeneration;

import com.alledor.regeneration.block.RegenerationBlockEntities;
import com.alledor.regeneration.block.RegenerationBlocks;
import com.alledor.regeneration.command.RegenerationCommands;
import com.alledor.regeneration.component.RegenerationComponents;
import com.alledor.regeneration.config.RegenConfig;
import com.alledor.regeneration.effect.RegenerationStatusEffects;
import com.alledor.regeneration.event.EvolutionPerkHandler;
import com.alledor.regeneration.event.EvolutionPointHandler;
import com.alledor.regeneration.event.MrSmithChatListener;
import com.alledor.regeneration.event.RegenerationBlockEvents;
import com.alledor.regeneration.event.RegenerationEventHandler;
import com.alledor.regeneration.event.RegenerationQualityHandler;
import com.alledor.regeneration.item.RegenerationCreativeTab;
import com.alledor.regeneration.item.RegenerationItems;
import com.alledor.regeneration.network.RegenerationNetworking;
import com.alledor.regeneration.sound.RegenerationSounds;
import com.alledor.regeneration.world.RegenerationStructures;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_2960;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// All server-safe registrations run here (common).
// Client-rendering registrations stay in RegenerationModClient (client-only).
public class RegenerationMod implements ModInitializer {

    /**
     * Serves as the identifier namespace in id() and as the logger name, so changing it changes
     * every id built through id().
     */
    public static final String MOD_ID   = "regeneration";
    public static final Logger LOGGER   = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("[Regeneration] Initialising core systems...");

        // ── 1. Content registration ───────────────────────────────────────
        RegenerationItems.register();
        RegenerationBlocks.register();
        RegenerationBlockEntities.register();
        RegenerationStatusEffects.register();
        MrSmithChatListener.register();
        RegenerationCreativeTab.register();

        // ── 2. Components ─────────────────────────────────────────────────
        RegenerationComponents.register();

        // ── 3. Server-side networking receivers ───────────────────────────
        RegenerationNetworking.registerServerPackets();

        // ── 4. Sounds, structures ─────────────────────────────────────────
        RegenerationSounds.register();
        RegenerationStructures.register();

        // ── 5. Core event systems ─────────────────────────────────────────
        RegenerationEventHandler.register();
        RegenerationBlockEvents.register();
        EvolutionPerkHandler.register();
        RegenerationQualityHandler.register();
        EvolutionPointHandler.register();

        // ── 6. Commands ────────────────────────────────────────────────────
        CommandRegistrationCallback.EVENT.register(
                (dispatcher, registryAccess, environment) -> {
                    // Commands are added inside the callback instead of directly, so the
                    // dispatcher handed to RegenerationCommands is the one the callback supplies
                    // each time it fires.
                    RegenerationCommands.register(dispatcher);
                });

        // ── 7. Config — load on server start, clear on server stop ────────
        ServerLifecycleEvents.SERVER_STARTED.register(RegenConfig::loadForServer);
        // Stopping clears the config and all component data together, so nothing loaded for one
        // server is still held when another server starts in the same process and loadForServer
        // runs again.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            RegenConfig.unload();
            RegenerationComponents.clearAll();
        });

        LOGGER.info("[Regeneration] Core systems ready.");
    }

    // Convenience helper
    public static class_2960 id(String path) {
        // For example, id("fob_watch") yields the identifier "regeneration:fob_watch".
        return new class_2960(MOD_ID, path);
    }
}

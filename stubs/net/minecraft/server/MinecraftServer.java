// Stand-in for Minecraft's MinecraftServer (net.minecraft.server.MinecraftServer), enough for this mod to run.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.stream.Stream;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_2989;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5218;
import net.minecraft.class_5455;
import net.minecraft.class_60;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7471;

/**
 * Minecraft's server runs on its own thread; this one does nothing until the host calls its
 * methods.
 */
public class MinecraftServer implements Executor {
    private final Path worldDir;
    private final class_3324 playerManager = new class_3324();
    private final class_2989 advancementLoader = new class_2989();
    public final class_2170 commandManager = new class_2170();
    public final class_60 lootManager = new class_60();
    public final class_5455 registryManager = new class_5455();
    public final Queue<Runnable> tasks = new ArrayDeque<>();
    public final class_3218 world;

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        world = new class_3218(this);
    }

    public class_3324 method_3760() { return playerManager; }
    public class_2989 method_3851() { return advancementLoader; }
    public Path method_27050(class_5218 savePath) { return worldDir.resolve(savePath.method_27423()).normalize(); }

    @Override public void execute(Runnable task) { tasks.add(task); }

    // Host: loads the data, registers the commands and fires SERVER_STARTED.
    public void start() {
        ServerPlayNetworking.localPlayer = null;
        advancementLoader.load();
        lootManager.load();
        // The environment argument is null, where Fabric passes the server's registration
        // environment, so a listener that reads it gets null.
        CommandRegistrationCallback.EVENT.invoker().register(commandManager.dispatcher, registryManager, null);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    // Host: one server tick.
    public void tick() {
        world.time++;
        for (class_1297 e : List.copyOf(world.entities)) {
            e.field_6012++;
            if (e instanceof class_1309 living)
                for (class_1293 effect : List.copyOf(living.statusEffects.values())) if (!effect.tick()) living.method_6016(effect.method_5579());
            if (e instanceof class_1309 living && living.hurtCooldown > 0) living.hurtCooldown--;
            if (e instanceof class_1309 living) living.tickUsingItem();
        }
        // Scheduled block ticks run after all entities here; Minecraft's world tick runs them
        // before the entities.
        for (class_1937.ScheduledTick t : List.copyOf(world.scheduledTicks)) {
            if (t.dueTime() > world.time) continue;
            world.scheduledTicks.remove(t);
            class_2680 state = world.method_8320(t.pos());
            if (state.method_27852(t.block())) t.block().method_9588(state, world, t.pos(), world.field_9229);
        }
        // Queued tasks run only at this point of each tick; Minecraft's server also runs them
        // while it waits between ticks.
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        class_310 client = class_310.method_1551(); // the experience bar update the local player receives
        // Only this field reaches the client player each tick; Minecraft's experience bar packet
        // also carries progress and total.
        if (client.field_1724 != null && ServerPlayNetworking.localPlayer != null) client.field_1724.field_7520 = ServerPlayNetworking.localPlayer.field_7520;
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    // Host: every player leaves (saved), then SERVER_STOPPED.
    public void stop() {
        for (class_3222 p : List.copyOf(playerManager.method_14571())) leave(p);
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
    }

    private Path playerFile(class_3222 player) { return worldDir.resolve("playerdata/" + player.method_5667() + ".dat"); }

    // Host: a player joins with its saved data; the first is the local player of the client.
    public class_3222 join(String name) {
        class_3222 player = new class_3222(this, world, name);
        Path file = playerFile(player);
        if (Files.exists(file)) try (DataInputStream in = new DataInputStream(Files.newInputStream(file))) {
            player.method_5749((class_2487) class_2487.read(in));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        world.method_8649(player);
        playerManager.method_14571().add(player);
        if (ServerPlayNetworking.localPlayer == null) {
            ServerPlayNetworking.localPlayer = player;
            class_310 client = class_310.method_1551();
            client.field_1687 = new class_638();
            client.field_1687.receiveChunks(world);
            client.field_1724 = new class_746(client, client.field_1687, name);
            client.field_1687.method_8649(client.field_1724);
        }
        // The packet sender is passed as null; Fabric gives JOIN listeners a usable sender.
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, null, this);
        return player;
    }

    // Host: a player leaves; its data is saved to the world folder.
    public void leave(class_3222 player) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, this);
        class_2487 nbt = new class_2487();
        player.method_5652(nbt);
        try {
            Files.createDirectories(playerFile(player).getParent());
            try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(playerFile(player)))) {
                class_2487.write(out, nbt);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        playerManager.method_14571().remove(player);
        world.entities.remove(player);
        if (player == ServerPlayNetworking.localPlayer) {
            ServerPlayNetworking.localPlayer = null;
            class_310 client = class_310.method_1551();
            ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(client.method_1562(), client);
            client.field_1687 = null;
            client.field_1724 = null;
            client.field_1755 = null;
        }
    }

    // Host: a new player object of the same UUID replaces the old one (after death, or alive leaving the End); the client player follows.
    public class_3222 respawn(class_3222 old) {
        class_3222 player = new class_3222(this, world, old.name);
        playerManager.method_14571().set(playerManager.method_14571().indexOf(old), player);
        world.entities.set(world.entities.indexOf(old), player);
        if (old == ServerPlayNetworking.localPlayer) {
            ServerPlayNetworking.localPlayer = player;
            class_310 client = class_310.method_1551();
            client.field_1687.entities.remove(client.field_1724);
            client.field_1687.method_8649(client.field_1724 = new class_746(client, client.field_1687, old.name));
        }
        ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(old, player, old.method_6032() > 0);
        return player;
    }

    // Host: a command the player typed (without the slash); errors reach the player in red.
    public void runCommand(class_3222 player, String line) {
        class_2168 source = commandSource(player);
        try {
            commandManager.dispatcher.execute(line, source);
        } catch (CommandSyntaxException e) {
            // Brigadier's getMessage already includes the position and input up to <--[HERE], so
            // one red line carries both; Minecraft sends these as two lines.
            source.method_9213(class_2561.method_43470(e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            source.method_9213(class_2561.method_43470("An unexpected error occurred trying to execute that command: " + e));
        }
    }

    // The local player is op (level 4); anyone else joined is not (level 0).
    private class_2168 commandSource(class_3222 player) {
        // Minecraft reads the level from the ops list and the host player; here it depends only on
        // being the local player.
        return new class_2168(this, player, player == ServerPlayNetworking.localPlayer ? 4 : 0);
    }

    // Host: what Tab offers the player for a partly typed command (without the slash).
    public List<String> complete(class_3222 player, String partial) {
        return commandManager.dispatcher.getCompletionSuggestions(commandManager.dispatcher.parse(partial, commandSource(player)))
                .join().getList().stream().map(Suggestion::getText).toList();
    }

    // Host: a chat line, broadcast unless an ALLOW_CHAT_MESSAGE listener returns false.
    public void chat(class_3222 player, String line) {
        // The message type parameters are null, where Fabric passes the real ones to
        // ALLOW_CHAT_MESSAGE listeners.
        if (ServerMessageEvents.ALLOW_CHAT_MESSAGE.invoker().allowChatMessage(new class_7471(class_2561.method_43470(line)), player, null))
            playerManager.method_43514(class_2561.method_43470("<" + player.name + "> " + line), false);
    }

    // Host: the JSON files under data/<ns>/<kind>/ on the classpath, by id (<ns>:<path without .json>).
    public static Map<class_2960, JsonObject> dataFiles(String kind) {
        Map<class_2960, JsonObject> files = new HashMap<>();
        try {
            for (URL url : Collections.list(MinecraftServer.class.getClassLoader().getResources("data"))) {
                Path data = Path.of(url.toURI());
                try (Stream<Path> walk = Files.walk(data)) {
                    for (Path f : walk.filter(p -> p.toString().endsWith(".json")).toList()) {
                        Path rel = data.relativize(f);
                        if (rel.getNameCount() < 3 || !rel.getName(1).toString().equals(kind)) continue;
                        String path = rel.subpath(2, rel.getNameCount()).toString().replace('\\', '/');
                        try (Reader r = Files.newBufferedReader(f)) {
                            files.put(new class_2960(rel.getName(0).toString(), path.substring(0, path.length() - 5)),
                                    JsonParser.parseReader(r).getAsJsonObject());
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not read data/*/" + kind, e);
        }
        return files;
    }
}

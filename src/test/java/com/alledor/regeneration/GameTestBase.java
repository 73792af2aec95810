/*
 * Gives each test a started server and client with one joined player, and stops the server after
 * the test. Subclasses drive the game through typed commands, paired ticks and the player's
 * received chat messages.
 */
package com.alledor.regeneration;

import java.nio.file.Path;
import java.util.List;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

// The game as the start runs it: the mod loaded once per JVM, a fresh server in a temp world folder, "Player" joined.
public abstract class GameTestBase {
    @TempDir protected Path worldDir;
    protected MinecraftServer server;
    protected class_3222 player;
    protected class_310 client;

    @BeforeEach
    void startGame() {
        FabricLoader.launch();
        client = class_310.method_1551();
        server = new MinecraftServer(worldDir);
        server.start();
        player = server.join("Player");
    }

    @AfterEach
    void stopGame() { server.stop(); }

    /**
     * The first character, the slash of a typed command, is dropped, so "/regen add Player 3" runs
     * as "regen add Player 3".
     */
    protected void command(String typed) { server.runCommand(player, typed.substring(1)); }

    protected void tick(int n) {
        // Each step ticks the server before the client, so the client sees that tick's server
        // changes on the same step.
        for (int i = 0; i < n; i++) {
            server.tick();
            client.tick();
        }
    }

    protected List<String> messages() { return player.messages.stream().map(class_2561::getString).toList(); }

    /**
     * Throws when no message has arrived yet, because the index is then -1.
     */
    protected String lastMessage() { return messages().get(messages().size() - 1); }
}

/*
 * Checks start-up and the wiring around the mod on GameTestBase's server and client: registry
 * entries after start, the join sync to ClientRegenerationCache, the per-world regencraft.json,
 * command errors, and chat coming back to the player.
 */
package com.alledor.regeneration.start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alledor.regeneration.GameTestBase;
import com.alledor.regeneration.network.ClientRegenerationCache;
import com.alledor.regeneration.RegenerationMod;
import com.alledor.regeneration.config.RegenConfig;
import java.nio.file.Files;
import net.minecraft.class_124;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

class StartTest extends GameTestBase {
    @Test
    void theModLoadsAsTheGameStartsIt() {
        // Both lookups go through RegenerationMod.id, so the mod's registrations must be done
        // before the test body runs.
        assertNotNull(class_7923.field_41178.method_10223(RegenerationMod.id("fob_watch")));
        assertNotNull(class_7923.field_41175.method_10223(RegenerationMod.id("mr_smith")));
    }

    @Test
    void joiningSyncsTheClientFromTheServer() {
        assertEquals("default", ClientRegenerationCache.getRegenerationVersion());
        // Joining has already written regencraft.json in the world folder. Leaving clears the
        // client cache's Time Lord flag, and joining again restores it from the server's data.
        assertTrue(Files.exists(worldDir.resolve("regencraft.json")));
        assertEquals(player.method_5667(), client.field_1724.method_5667());
        command("/regen add Player 5");
        server.leave(player);
        assertFalse(ClientRegenerationCache.isTimelord());
        player = server.join("Player");
        assertTrue(ClientRegenerationCache.isTimelord());
    }

    @Test
    void aWorldConfigThatIsNoJsonStartsWithDefaultsAndIsKept() throws Exception {
        // After the server stops, the file is overwritten with text that is not valid JSON. On
        // restart maxRegens falls back to 12 rather than the 6 set before, and the broken file is
        // left untouched.
        command("/regen config maxRegens 6");
        server.stop();
        Files.writeString(worldDir.resolve("regencraft.json"), "{ maxRegens: 6,");
        server = new MinecraftServer(worldDir);
        server.start();
        assertEquals(12, RegenConfig.INSTANCE.maxRegens);
        assertEquals("{ maxRegens: 6,", Files.readString(worldDir.resolve("regencraft.json")));
    }

    @Test
    void typedCommandReachesThePlayer() {
        command("/regen info");
        assertEquals("✦ Player is not a Time Lord.", lastMessage());
    }

    @Test
    void chatIsBroadcast() {
        server.chat(player, "hello");
        assertEquals("<Player> hello", lastMessage());
    }

    @Test
    void unknownCommandAndBadArgumentAreReportedInRed() {
        command("/nope");
        assertTrue(lastMessage().startsWith("Unknown or incomplete command"));
        command("/regen info foo bar");
        assertTrue(lastMessage().startsWith("Incorrect argument for command"));
        assertEquals(class_124.field_1061, player.messages.get(1).formatting().get(0));
    }
}

// The start: plays the game's part (not a stand-in) — loads the mod, runs the integrated server and client, reads typed commands and chat.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class Main {
    /**
     * A separate String object, so the identity check in the loop matches only this marker and
     * never a typed line that happens to read the same text.
     */
    private static final String END = new String("end of input");

    public static void main(String[] args) throws InterruptedException {
        FabricLoader.gameDir = Path.of("run");
        FabricLoader.launch();
        MinecraftServer server = new MinecraftServer(FabricLoader.gameDir.resolve("world"));
        server.start();
        class_3222 player = server.join("Player");
        class_310 client = class_310.method_1551();
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);

        // Standard input is read on its own thread; the game loop alone touches the game.
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (IOException ignored) {
            }
            // Queued both at normal end of input and after a read error, so the game loop learns
            // in either case that no more lines will come.
            lines.add(END);
        });
        // A daemon thread, so a reader still blocked on input cannot keep the JVM alive after main
        // returns.
        reader.setDaemon(true);
        reader.start();

        int printed = 0;
        // Each pass ticks the server and then the client, handles the queued lines, prints new
        // messages and then sleeps 50 ms, so there are at most about twenty passes a second.
        for (boolean running = true; running; Thread.sleep(50)) {
            server.tick();
            client.tick();
            // The running check stops draining as soon as the end marker has been handled.
            for (String line; running && (line = lines.poll()) != null; ) {
                if (line == END) running = false;
                else if (line.startsWith("/")) server.runCommand(player, line.substring(1));
                else if (!line.isBlank()) server.chat(player, line);
            }
            while (printed < player.messages.size()) out.println(player.messages.get(printed++).getString());
        }
        server.stop();
    }
}

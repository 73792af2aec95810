// Stand-in for Fabric Loader's FabricLoader (net.fabricmc.loader.api.FabricLoader), enough for this mod to run.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    public static Path gameDir = Path.of("run");
    private static boolean launched;

    // Host: reads fabric.mod.json from the classpath and runs the main, then the client entrypoints, once per JVM.
    public static synchronized void launch() {
        if (launched) return;
        launched = true;
        try (Reader r = new InputStreamReader(FabricLoader.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            JsonObject entrypoints = JsonParser.parseReader(r).getAsJsonObject().getAsJsonObject("entrypoints");
            // Both main and client must be present as arrays of class-name strings, while Fabric
            // Loader also accepts a missing list and object or method-reference entries.
            for (JsonElement e : entrypoints.getAsJsonArray("main"))
                ((ModInitializer) Class.forName(e.getAsString()).getConstructor().newInstance()).onInitialize();
            for (JsonElement e : entrypoints.getAsJsonArray("client"))
                ((ClientModInitializer) Class.forName(e.getAsString()).getConstructor().newInstance()).onInitializeClient();
        } catch (Exception e) {
            throw new IllegalStateException("Could not load the mod", e);
        }
    }

    public static FabricLoader getInstance() { return INSTANCE; }

    public Path getConfigDir() { return gameDir.resolve("config"); }
}

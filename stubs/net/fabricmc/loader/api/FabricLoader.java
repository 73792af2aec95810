// Stand-in for Fabric Loader's FabricLoader (net.fabricmc.loader.api.FabricLoader), enough for this mod to run.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    public static Path gameDir = Path.of("run");

    public static FabricLoader getInstance() { return INSTANCE; }

    public Path getGameDir() { return gameDir; }

    public Path getConfigDir() { return gameDir.resolve("config"); }
}

// Stand-in for Fabric Loader's ModInitializer (net.fabricmc.api.ModInitializer), enough for this mod to run.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}

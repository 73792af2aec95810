// Stand-in for Fabric Loader's ClientModInitializer (net.fabricmc.api.ClientModInitializer), enough for this mod to run.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}

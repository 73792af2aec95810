// Stand-in for Fabric Loader's Environment annotation (net.fabricmc.api.Environment), enough for this mod to run.
package net.fabricmc.api;

public @interface Environment {
    EnvType value();
}

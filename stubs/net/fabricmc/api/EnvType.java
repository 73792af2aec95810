// Stand-in for Fabric Loader's EnvType (net.fabricmc.api.EnvType), enough for this mod to run.
package net.fabricmc.api;

public enum EnvType { CLIENT }

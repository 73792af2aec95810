// Stand-in for Minecraft's ServerChunkManager (net.minecraft.server.world.ServerChunkManager), enough for this mod to run.
package net.minecraft;

public class class_3215 {
    private final class_2794 chunkGenerator = new class_2794();

    public class_2794 method_12129() { return chunkGenerator; }
}

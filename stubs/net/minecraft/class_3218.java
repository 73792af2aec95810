// Stand-in for Minecraft's ServerWorld (net.minecraft.server.world.ServerWorld), enough for this mod to run.
package net.minecraft;

import java.util.List;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final class_3215 chunkManager = new class_3215();

    public class_3218(MinecraftServer server) {
        super(false, server.registryManager);
        this.server = server;
    }

    @Override public MinecraftServer method_8503() { return server; }
    @Override public List<class_3222> method_18456() { return all(class_3222.class); }
    public class_3215 method_14178() { return chunkManager; }

    public int method_14199(class_2394 particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new Particle(particle, x, y, z, count, dx, dy, dz, speed));
        int sentTo = 0;
        for (class_3222 p : method_18456()) if (p.method_19538().method_1022(new class_243(x, y, z)) < 32) sentTo++;
        return sentTo;
    }
}

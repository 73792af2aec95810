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

    // Block changes reach the client world as chunk updates would.
    @Override public boolean method_8501(class_2338 pos, class_2680 state) {
        if (!super.method_8501(pos, state)) return false;
        class_638 client = class_310.method_1551().field_1687;
        if (client != null) client.method_8501(pos, state);
        return true;
    }

    // A block entity's update packet goes to the players (the game sends it with the chunk's next update).
    @Override public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {
        class_2586 be = method_8321(pos);
        class_2596 packet = be == null ? null : be.method_38235();
        if (packet != null) for (class_3222 p : method_18456()) p.field_13987.method_14364(packet);
    }

    // Host: the chunk holding pos is saved and loaded again: its block entity comes back from its NBT; scheduled ticks stay.
    public void reloadChunk(class_2338 pos) {
        class_2586 old = method_8321(pos);
        class_2487 nbt = new class_2487();
        old.method_11007(nbt);
        class_2586 be = ((class_2343) old.method_11010().method_26204()).method_10123(pos, old.method_11010());
        be.method_11014(nbt);
        be.method_31662(this);
        blockEntities.put(pos, be);
    }

    public int method_14199(class_2394 particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new Particle(particle, x, y, z, count, dx, dy, dz, speed));
        int sentTo = 0;
        for (class_3222 p : method_18456()) if (p.method_19538().method_1022(new class_243(x, y, z)) < 32) sentTo++;
        return sentTo;
    }
}

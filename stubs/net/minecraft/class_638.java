// Stand-in for Minecraft's ClientWorld (net.minecraft.client.world.ClientWorld), enough for this mod to run.
package net.minecraft;

public class class_638 extends class_1937 {
    public class_638() { super(true, new class_5455()); }

    // The chunk data a joining client gets: the block states, and each block entity from its initial chunk data NBT.
    public void receiveChunks(class_1937 server) {
        server.blocks.forEach(this::method_8501);
        server.blockEntities.forEach((pos, be) -> method_8321(pos).method_11014(be.method_16887()));
    }
}

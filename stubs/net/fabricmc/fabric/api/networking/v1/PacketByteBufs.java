// Stand-in for Fabric API's PacketByteBufs (net.fabricmc.fabric.api.networking.v1.PacketByteBufs), enough for this mod to run.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_2540;

public final class PacketByteBufs {
    public static class_2540 create() { return new class_2540(); }

    /**
     * A new buffer each call, unlike Fabric API, which shares one empty buffer.
     */
    public static class_2540 empty() { return new class_2540(); }
}

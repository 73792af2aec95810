// Stand-in for Minecraft's BlockEntityUpdateS2CPacket (net.minecraft.network.packet.s2c.play), enough for this mod to run.
package net.minecraft;

public record class_2622(class_2338 pos, class_2591<?> type, class_2487 nbt) implements class_2596 {
    public static class_2622 method_38585(class_2586 be) {
        return new class_2622(be.method_11016(), be.type, be.method_16887());
    }
}

// Stand-in for Minecraft's AbstractClientPlayerEntity (net.minecraft.client.network.AbstractClientPlayerEntity): default skin by UUID.
package net.minecraft;

public class class_742 extends class_1657 {
    public class_742(class_638 world, String name) { super(world, name); }

    private boolean slim() { return (method_5667().hashCode() & 1) == 1; }

    /**
     * A downloaded skin is never used here; the game prefers the player's own skin once it is
     * loaded.
     */
    public class_2960 method_3117() {
        return new class_2960("minecraft", slim() ? "textures/entity/alex.png" : "textures/entity/steve.png");
    }

    public String method_3121() { return slim() ? "slim" : "default"; }
}

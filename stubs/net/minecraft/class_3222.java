// Stand-in for Minecraft's ServerPlayerEntity (net.minecraft.server.network.ServerPlayerEntity), enough for this mod to run.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final MinecraftServer server;
    public final class_3244 field_13987 = new class_3244(this);
    private final class_2985 advancementTracker = new class_2985(this);

    public class_3222(MinecraftServer server, class_3218 world, String name) {
        super(world, name);
        this.server = server;
    }

    // Host: the player uses the held item (sneaking as set); the result replaces the held stack.
    public class_1271<class_1799> useItem(class_1268 hand) {
        class_1799 stack = method_5998(hand);
        class_1271<class_1799> result = stack.method_7909().method_7836(world, this, hand);
        setStackInHand(hand, result.method_5466());
        return result;
    }

    // Host: the player takes a crafting result: onCraft, then into the inventory.
    public void craft(class_1799 result) {
        result.method_7909().method_7843(result, world, this);
        method_31548().method_7394(result);
    }

    public class_2985 method_14236() { return advancementTracker; }
    public class_3218 method_51469() { return (class_3218) world; }

    @Override public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) {
        field_13987.method_14364(new class_2767(class_6880.method_40223(sound), category,
                method_23317(), method_23318(), method_23321(), volume, pitch, method_6051().method_43055()));
    }
}

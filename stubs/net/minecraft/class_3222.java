// Stand-in for Minecraft's ServerPlayerEntity (net.minecraft.server.network.ServerPlayerEntity), enough for this mod to run.
package net.minecraft;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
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

    // The player's own effects reach its client player, as the game's effect packets do.
    private class_746 self() {
        class_746 self = class_310.method_1551().field_1724;
        return this == ServerPlayNetworking.localPlayer && self != null ? self : null;
    }

    @Override public boolean method_6092(class_1293 effect) {
        if (self() != null) self().statusEffects.put(effect.method_5579(), effect);
        return super.method_6092(effect);
    }

    @Override public boolean method_6016(class_1291 effect) {
        if (self() != null) self().statusEffects.remove(effect);
        return super.method_6016(effect);
    }

    // The player turns to face `facing` and places the block item at pos, as BlockItem.place does.
    public void placeBlock(class_2338 pos, class_1799 stack, class_2350 facing) {
        field_6283 = 90 * java.util.List.of(class_2350.field_11035, class_2350.field_11039, class_2350.field_11043, class_2350.field_11034).indexOf(facing);
        class_2248 block = ((class_1747) stack.method_7909()).block;
        class_2680 state = block.method_9605(new class_1750(this));
        world.method_8501(pos, state);
        block.method_9567(world, pos, state, this, stack);
        if (!creative) stack.method_7934(1);
    }

    // Right-click on a block: the client runs it first with its own player, then the server.
    public class_1269 useBlock(class_2338 pos) {
        class_3965 hit = new class_3965(new class_243(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5), class_2350.field_11036, pos, false);
        class_310 client = class_310.method_1551();
        class_746 self = client.field_1724;
        if (self != null && self.method_5667().equals(uuid)) {
            self.method_5859(method_23317(), method_23318(), method_23321());
            self.method_5660(method_5715());
            client.field_1687.method_8320(pos).method_26174(client.field_1687, self, class_1268.field_5808, hit);
        }
        return world.method_8320(pos).method_26174(world, this, class_1268.field_5808, hit);
    }

    // Survival block breaking as ServerPlayerInteractionManager.tryBreakBlock does it: the block's loot table, if the game has one, drops as item entities, then the listeners.
    public boolean breakBlock(class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        class_2586 be = world.method_8321(pos);
        if (state.method_26215() || !PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(world, this, pos, state, be)) return false;
        world.method_8501(pos, class_2246.field_10124.method_9564());
        class_2960 id = class_7923.field_41175.method_10221(state.method_26204()), table = new class_2960(id.method_12836(), "blocks/" + id.method_12832());
        if (!creative && server.lootManager.tables.containsKey(table)) for (class_1799 drop : server.lootManager.roll(table, world.field_9229))
            world.method_8649(new class_1542(world, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, drop));
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(world, this, pos, state, be);
        return true;
    }

    public class_1269 attackBlock(class_2338 pos) {
        return AttackBlockCallback.EVENT.invoker().interact(this, world, class_1268.field_5808, pos, class_2350.field_11036);
    }

    @Override public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) {
        field_13987.method_14364(new class_2767(class_6880.method_40223(sound), category,
                method_23317(), method_23318(), method_23321(), volume, pitch, method_6051().method_43055()));
    }
}

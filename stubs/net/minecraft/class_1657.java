// Stand-in for Minecraft's PlayerEntity (net.minecraft.entity.player.PlayerEntity), enough for this mod to run.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class class_1657 extends class_1309 {
    public final String name;
    private final class_1702 hungerManager = new class_1702();
    private final class_1661 inventory = new class_1661();
    public final List<class_2561> messages = new ArrayList<>();
    public int field_7520;
    public boolean creative;

    public class_1657(class_1937 world, String name) {
        super(class_1299.field_6097, world);
        this.name = name;
        uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        attributes.put(class_5134.field_23723, new class_1324(class_5134.field_23723));
    }

    @Override public class_2561 method_5477() { return class_2561.method_43470(name); }
    public class_1702 method_7344() { return hungerManager; }
    public class_1661 method_31548() { return inventory; }
    public boolean method_7337() { return creative; }
    public boolean method_7270(class_1799 stack) { return inventory.method_7394(stack); }
    public void method_7353(class_2561 message, boolean overlay) { messages.add(message); }
    public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) {}

    @Override public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5808 ? inventory.main.get(inventory.selectedSlot) : super.method_5998(hand);
    }

    @Override public void setStackInHand(class_1268 hand, class_1799 stack) {
        if (hand == class_1268.field_5808) inventory.main.set(inventory.selectedSlot, stack);
        else super.setStackInHand(hand, stack);
    }

    /**
     * retainOwnership is ignored, and the item spawns with no throw motion or pickup delay, unlike
     * Minecraft, which sets both.
     */
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        if (stack.method_7960()) return null;
        class_1542 item = new class_1542(world, method_23317(), method_23318() + 1.32, method_23321(), stack);
        world.method_8649(item);
        return item;
    }

    /**
     * Saves only the XP level and food level, where Minecraft also saves the inventory, abilities
     * and more.
     */
    public void method_5652(class_2487 nbt) {
        nbt.method_10569("XpLevel", field_7520);
        nbt.method_10569("foodLevel", hungerManager.foodLevel);
    }

    public void method_5749(class_2487 nbt) {
        field_7520 = nbt.method_10550("XpLevel");
        if (nbt.method_10545("foodLevel")) hungerManager.foodLevel = nbt.method_10550("foodLevel");
    }
}

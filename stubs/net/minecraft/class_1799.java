// Stand-in for Minecraft's ItemStack (net.minecraft.item.ItemStack), enough for this mod to run.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_1802.field_8162, 0);
    /**
     * Enchantments live in this map, apart from the NBT, unlike Minecraft, which keeps them in the
     * stack's NBT.
     */
    public final Map<class_1887, Integer> enchantments = new HashMap<>();
    private final class_1792 item;
    private int count;
    private class_2487 nbt;

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item.method_8389();
        this.count = count;
    }

    public class_1799 method_7972() {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        copy.nbt = nbt == null ? null : nbt.method_10553();
        copy.enchantments.putAll(enchantments);
        return copy;
    }

    public void method_7934(int amount) {
        count -= amount;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public class_1792 method_7909() {
        return method_7960() ? class_1802.field_8162 : item;
    }

    public class_2487 method_7969() {
        return nbt;
    }

    public class_2487 method_7948() {
        if (nbt == null) nbt = new class_2487();
        return nbt;
    }

    public boolean method_7960() {
        return item == class_1802.field_8162 || count <= 0;
    }

    public void method_7939(int count) {
        this.count = count;
    }
}

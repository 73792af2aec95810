// Stand-in for Minecraft's NbtList (net.minecraft.nbt.NbtList): an ordered list of NBT values.
package net.minecraft;

import java.util.ArrayList;

/**
 * Elements of any mix of types are kept; Minecraft's list rejects an element whose type differs
 * from its first.
 */
public class class_2499 extends ArrayList<class_2520> implements class_2520 {
    @Override
    public class_2499 method_10707() {
        class_2499 copy = new class_2499();
        forEach(e -> copy.add(e.method_10707()));
        return copy;
    }
}

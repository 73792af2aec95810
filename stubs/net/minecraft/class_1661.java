// Stand-in for Minecraft's PlayerInventory (net.minecraft.entity.player.PlayerInventory), enough for this mod to run.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_1661 {
    public final List<class_1799> main = new ArrayList<>(Collections.nCopies(36, class_1799.field_8037));
    public int selectedSlot;

    /**
     * Only fills the first empty slot, while Minecraft merges into matching stacks first.
     */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) return false;
        for (int i = 0; i < main.size(); i++) {
            if (main.get(i).method_7960()) {
                main.set(i, stack.method_7972());
                stack.method_7939(0);
                return true;
            }
        }
        return false;
    }
}

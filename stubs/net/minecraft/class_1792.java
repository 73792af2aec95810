// Stand-in for Minecraft's Item (net.minecraft.item.Item), enough for this mod to run.
package net.minecraft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_1792 implements class_1935 {
    public static final Map<class_2248, class_1792> BLOCK_ITEMS = new HashMap<>();
    public final int maxCount;

    public class_1792(class_1793 settings) {
        maxCount = settings.maxCount;
    }

    public class_1792 method_8389() {
        return this;
    }

    public void method_7851(class_1799 stack, class_1937 world, List<class_2561> tooltip, class_1836 context) {
    }

    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
        return stack;
    }

    /**
     * These three ignore the stack, unlike Minecraft, which takes the bar's color, step and
     * visibility from its damage.
     */
    public int method_31571(class_1799 stack) {
        return 0x00FF00;
    }

    public int method_31569(class_1799 stack) {
        return 13;
    }

    public int method_7881(class_1799 stack) {
        return 0;
    }

    public class_1839 method_7853(class_1799 stack) {
        return class_1839.field_8952;
    }

    public boolean method_31567(class_1799 stack) {
        return false;
    }

    public void method_7843(class_1799 stack, class_1937 world, class_1657 player) {
    }

    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        return class_1271.method_22430(user.method_5998(hand));
    }

    public static class class_1793 {
        public int maxCount = 64;
    }
}

// Stand-in for Minecraft's EnchantmentHelper (net.minecraft.enchantment.EnchantmentHelper), enough for this mod to run.
package net.minecraft;

public class class_1890 {
    public static int method_8225(class_1887 enchantment, class_1799 stack) {
        return stack.enchantments.getOrDefault(enchantment, 0);
    }
}

// Stand-in for Minecraft's Enchantment (net.minecraft.enchantment.Enchantment), enough for this mod to run.
package net.minecraft;

public class class_1887 {
}

// Stand-in for Minecraft's NbtString (net.minecraft.nbt.NbtString): a string.
package net.minecraft;

public record class_2519(String value) implements class_2520 {
}

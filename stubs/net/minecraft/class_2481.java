// Stand-in for Minecraft's NbtByte (net.minecraft.nbt.NbtByte): a byte (booleans are stored as 0 or 1).
package net.minecraft;

public record class_2481(byte value) implements class_2520 {
}

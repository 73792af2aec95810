// Stand-in for Minecraft's NbtInt (net.minecraft.nbt.NbtInt): an int.
package net.minecraft;

public record class_2497(int value) implements class_2520 {
}

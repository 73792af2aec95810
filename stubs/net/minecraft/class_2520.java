// Stand-in for Minecraft's NbtElement (net.minecraft.nbt.NbtElement): any NBT value.
package net.minecraft;

public interface class_2520 {
    // copy: values are immutable, so only compounds and lists make new objects.
    default class_2520 method_10707() {
        return this;
    }
}

// Stand-in for Minecraft's ItemConvertible (net.minecraft.item.ItemConvertible), enough for this mod to run.
package net.minecraft;

public interface class_1935 {
    class_1792 method_8389();
}

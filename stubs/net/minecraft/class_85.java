// Stand-in for Minecraft's LeafEntry (net.minecraft.loot.entry.LeafEntry), enough for this mod to run.
package net.minecraft;

public abstract class class_85 extends class_79 {
    public interface class_86 extends class_79.class_80 {
    }
}

// Stand-in for Minecraft's ModifiableWorld (net.minecraft.world.ModifiableWorld), enough for this mod to run.
package net.minecraft;

public interface class_1945 {
    boolean method_8649(class_1297 entity);
}

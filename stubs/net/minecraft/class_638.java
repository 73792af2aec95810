// Stand-in for Minecraft's ClientWorld (net.minecraft.client.world.ClientWorld), enough for this mod to run.
package net.minecraft;

public class class_638 extends class_1937 {
    public class_638() { super(true, new class_5455()); }
}

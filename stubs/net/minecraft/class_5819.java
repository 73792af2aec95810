// Stand-in for Minecraft's Random (net.minecraft.util.math.random.Random), enough for this mod to run.
package net.minecraft;

public class class_5819 extends java.util.Random {
    public long method_43055() { return nextLong(); }
}

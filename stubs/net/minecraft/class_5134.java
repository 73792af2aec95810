// Stand-in for Minecraft's EntityAttributes (net.minecraft.entity.attribute.EntityAttributes), enough for this mod to run.
package net.minecraft;

public class class_5134 {
    public static final class_1320 field_23716 = new class_1320(20, 1, 1024);
    public static final class_1320 field_23723 = new class_1320(4, 0, 1024);
}

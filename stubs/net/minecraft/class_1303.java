// Stand-in for Minecraft's ExperienceOrbEntity (net.minecraft.entity.ExperienceOrbEntity), enough for this mod to run.
package net.minecraft;

public class class_1303 extends class_1297 {
    public int amount;

    public class_1303(class_1937 world, double x, double y, double z, int amount) {
        super(class_1299.field_6044, world);
        method_5859(x, y, z);
        this.amount = amount;
    }
}

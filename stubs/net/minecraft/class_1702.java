// Stand-in for Minecraft's HungerManager (net.minecraft.entity.player.HungerManager), enough for this mod to run.
package net.minecraft;

public class class_1702 {
    public int foodLevel = 20;
    public float saturationLevel = 5;

    public int method_7586() { return foodLevel; }
    public void method_7580(int level) { foodLevel = level; }
    public void method_7581(float level) { saturationLevel = level; }
}

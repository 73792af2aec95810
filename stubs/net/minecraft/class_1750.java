// Stand-in for Minecraft's ItemPlacementContext (net.minecraft.item.ItemPlacementContext), enough for this mod to run.
package net.minecraft;

public class class_1750 extends class_1838 {
    public class_1750(class_1657 player) {
        super(player);
    }
}

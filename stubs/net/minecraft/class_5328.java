// Stand-in for Minecraft's ItemUsage (net.minecraft.item.ItemUsage), enough for this mod to run.
package net.minecraft;

public class class_5328 {
    public static class_1271<class_1799> method_29282(class_1937 world, class_1657 player, class_1268 hand) {
        player.startUsing(hand);
        return class_1271.method_22427(player.method_5998(hand));
    }
}

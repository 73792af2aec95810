// Stand-in for Minecraft's BlockEntityProvider (net.minecraft.block.BlockEntityProvider), enough for this mod to run.
package net.minecraft;

public interface class_2343 {
    class_2586 method_10123(class_2338 pos, class_2680 state);
}

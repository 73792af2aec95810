// Stand-in for Minecraft's BlockEntityType (net.minecraft.block.entity.BlockEntityType), enough for this mod to run.
package net.minecraft;

import java.util.Set;
import java.util.function.BiFunction;

public class class_2591<T extends class_2586> {
    public final BiFunction<class_2338, class_2680, ? extends T> factory;
    public final Set<class_2248> blocks;

    public class_2591(BiFunction<class_2338, class_2680, ? extends T> factory, Set<class_2248> blocks) {
        this.factory = factory;
        this.blocks = blocks;
    }
}

// Stand-in for Minecraft's BlockEntityRendererFactory (net.minecraft.client.render.block.entity.BlockEntityRendererFactory), enough for this mod to run.
package net.minecraft;

public interface class_5614<T extends class_2586> {
    class_827<T> method_32142(Object context);
}

// Stand-in for Minecraft's FeatureRendererContext (net.minecraft.client.render.entity.feature.FeatureRendererContext), enough for this mod to run.
package net.minecraft;

public interface class_3883<T extends class_1297, M extends class_583<T>> {
    M method_4038();
}

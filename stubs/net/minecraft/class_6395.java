// Stand-in for Minecraft's ClampedModelPredicateProvider (net.minecraft.client.item.ClampedModelPredicateProvider), enough for this mod to run.
package net.minecraft;

public interface class_6395 {
    float unclampedCall(class_1799 stack, class_638 world, class_1309 entity, int seed);
}

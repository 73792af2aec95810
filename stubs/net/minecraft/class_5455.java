// Stand-in for Minecraft's DynamicRegistryManager (net.minecraft.registry.DynamicRegistryManager), enough for this mod to run.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_5455 {
    private final Map<class_5321<?>, class_2378<?>> registries = new HashMap<>();

    public class_5455() {
        class_3195.VANILLA.forEach((id, structure) -> class_2378.method_10230(method_30530(class_7924.field_41246), new class_2960(id), structure));
    }

    @SuppressWarnings("unchecked")
    public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
        // A missing registry is made empty here; Minecraft throws IllegalStateException.
        return (class_2378<E>) registries.computeIfAbsent(key, k -> new class_2378<>());
    }
}

// Stand-in for Minecraft's Registry (net.minecraft.registry.Registry), enough for this mod to run.
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class class_2378<T> {
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        if (registry.byId.containsKey(id)) throw new IllegalStateException("Adding duplicate key '" + id + "' to registry");
        registry.byId.put(id, value);
        registry.ids.put(value, id);
        return value;
    }

    public class_2960 method_10221(T value) { return ids.get(value); }

    /**
     * An unknown id gives null, while Minecraft's item and block registries give their default
     * entry, air.
     */
    public T method_10223(class_2960 id) { return byId.get(id); }

    public Optional<class_6880.class_6883<T>> method_40264(class_5321<T> key) {
        return Optional.ofNullable(byId.get(key.value())).map(v -> new class_6880.class_6883<>(v));
    }
}

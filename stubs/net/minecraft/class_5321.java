// Stand-in for Minecraft's RegistryKey (net.minecraft.registry.RegistryKey), enough for this mod to run.
package net.minecraft;

public record class_5321<T>(class_2960 registry, class_2960 value) {
    public static <T> class_5321<T> method_29179(class_5321<? extends class_2378<T>> registry, class_2960 value) {
        return new class_5321<>(registry.value(), value);
    }

    public static <T> class_5321<class_2378<T>> method_29180(class_2960 registry) {
        return new class_5321<>(new class_2960("root"), registry);
    }

    @Override public String toString() { return "ResourceKey[" + registry + " / " + value + "]"; }
}

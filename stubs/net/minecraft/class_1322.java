// Stand-in for Minecraft's EntityAttributeModifier (net.minecraft.entity.attribute.EntityAttributeModifier), enough for this mod to run.
package net.minecraft;

import java.util.UUID;

public class class_1322 {
    final UUID id;
    private final String name;
    private final double value;
    final class_1323 operation;

    public class_1322(UUID id, String name, double value, class_1323 operation) {
        this.id = id;
        this.name = name;
        this.value = value;
        this.operation = operation;
    }

    public double method_6186() { return value; }

    @Override public String toString() { return name + " " + operation + " " + value; }

    /**
     * Minecraft has three operations, but only two are declared here.
     */
    public enum class_1323 {
        field_6328, field_6331
    }
}

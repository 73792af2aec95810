// Stand-in for Minecraft's EntityAttributeInstance (net.minecraft.entity.attribute.EntityAttributeInstance), enough for this mod to run.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_1324 {
    private final class_1320 attribute;
    private final Map<UUID, class_1322> modifiers = new LinkedHashMap<>();
    private double baseValue;

    public class_1324(class_1320 attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.fallback;
    }

    public class_1322 method_6199(UUID id) { return modifiers.get(id); }

    public void method_26837(class_1322 modifier) {
        if (modifiers.putIfAbsent(modifier.id, modifier) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
    }

    public void method_6200(UUID id) { modifiers.remove(id); }

    /**
     * Lacks Minecraft's base-multiplying step, so only additions and then whole-value multipliers
     * apply before clamping.
     */
    public double method_6194() {
        double v = baseValue;
        for (class_1322 m : modifiers.values()) if (m.operation == class_1322.class_1323.field_6328) v += m.method_6186();
        for (class_1322 m : modifiers.values()) if (m.operation == class_1322.class_1323.field_6331) v *= 1 + m.method_6186();
        return Math.max(attribute.min, Math.min(attribute.max, v));
    }
}

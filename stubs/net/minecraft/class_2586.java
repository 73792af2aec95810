// Stand-in for Minecraft's BlockEntity (net.minecraft.block.entity.BlockEntity), enough for this mod to run.
package net.minecraft;

public abstract class class_2586 {
    public final class_2591<?> type;
    protected final class_2338 field_11867;
    protected class_1937 field_11863;
    private class_2680 cachedState;

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        this.type = type;
        this.field_11867 = pos;
        this.cachedState = state;
    }

    public class_2680 method_11010() {
        return cachedState;
    }

    public void method_31664(class_2680 state) {
        cachedState = state;
    }

    public void method_31662(class_1937 world) {
        field_11863 = world;
    }

    public class_2338 method_11016() {
        return field_11867;
    }

    /**
     * markDirty does nothing here; Minecraft marks the chunk for saving and updates comparators.
     */
    public void method_5431() {
    }

    public void method_11014(class_2487 nbt) {
    }

    protected void method_11007(class_2487 nbt) {
    }

    public class_2487 method_16887() {
        return new class_2487();
    }

    public class_2596 method_38235() {
        return null;
    }
}

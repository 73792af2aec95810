// Stand-in for Minecraft's StatusEffect (net.minecraft.entity.effect.StatusEffect), enough for this mod to run.
package net.minecraft;

public class class_1291 {
    final class_4081 category;
    final int color;

    protected class_1291(class_4081 category, int color) {
        this.category = category;
        this.color = color;
    }

    @Override public String toString() {
        class_2960 id = class_7923.field_41174.method_10221(this);
        return id == null ? super.toString() : id.toString();
    }
}

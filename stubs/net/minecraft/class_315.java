// Stand-in for Minecraft's GameOptions (net.minecraft.client.option.GameOptions), enough for this mod to run.
package net.minecraft;

public class class_315 {
    public final class_304 field_1832 = new class_304("key.sneak", class_3675.class_307.field_1668, 340, "key.categories.movement");
    /**
     * Plain fields, unlike Minecraft, which wraps these in SimpleOption objects.
     */
    public boolean backgroundForChatOnly = true;
    public double textBackgroundOpacity = 0.5;
    private class_5498 perspective = class_5498.field_26664;

    public class_5498 method_31044() { return perspective; }

    public void method_31043(class_5498 perspective) { this.perspective = perspective; }

    public float method_19343(float fallback) {
        return backgroundForChatOnly ? fallback : (float) textBackgroundOpacity;
    }
}

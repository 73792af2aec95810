// Stand-in for Minecraft's RenderLayer (net.minecraft.client.render.RenderLayer): a name and, for entity layers, a texture.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only a name and a texture, without Minecraft's vertex format, draw mode or render phases.
 */
public class class_1921 {
    private static final class_1921 CUTOUT = new class_1921("cutout", null);
    private static final Map<class_2960, class_1921> ENTITY_TRANSLUCENT = new HashMap<>();
    public final String name;
    public final class_2960 texture;

    private class_1921(String name, class_2960 texture) {
        this.name = name;
        this.texture = texture;
    }

    public static class_1921 method_23581() { return CUTOUT; }

    public static class_1921 method_23580(class_2960 texture) {
        return ENTITY_TRANSLUCENT.computeIfAbsent(texture, t -> new class_1921("entity_translucent", t));
    }

    @Override public String toString() { return texture == null ? name : name + "[" + texture + "]"; }
}

// Stand-in for Minecraft's TextRenderer (net.minecraft.client.font.TextRenderer): 6 px per character, 9 px high; keeps drawn world text.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import org.joml.Matrix4f;

public class class_327 {
    public final List<String> drawn = new ArrayList<>();

    public static String strip(String text) { return text.replaceAll("§.", ""); }

    public int method_1727(String text) { return strip(text).length() * 6; }

    public int method_27525(class_5348 text) { return method_1727(text.method_10851()); }

    /**
     * Draws nothing, only records the text; Minecraft writes glyph quads to vertexConsumers.
     */
    public int method_30882(class_2561 text, float x, float y, int color, boolean shadow, Matrix4f matrix,
                            class_4597 vertexConsumers, class_6415 layerType, int backgroundColor, int light) {
        String s = strip(text.method_10851());
        drawn.add(s);
        return (int) x + method_1727(s) + (shadow ? 1 : 0);
    }

    public enum class_6415 { field_33994 }
}

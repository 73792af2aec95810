// Stand-in for Minecraft's EntityModelLoader (net.minecraft.client.render.entity.model.EntityModelLoader): bakes the player model's part tree.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_5599 {
    // name, pivot x y z, box x y z, size x y z, dilation
    private static final Object[][] PLAYER = {
        {"head", 0, 0, 0, -4, -8, -4, 8, 8, 8, 0f}, {"hat", 0, 0, 0, -4, -8, -4, 8, 8, 8, .5f},
        {"body", 0, 0, 0, -4, 0, -2, 8, 12, 4, 0f}, {"jacket", 0, 0, 0, -4, 0, -2, 8, 12, 4, .25f},
        {"right_arm", -5, 2, 0, -3, -2, -2, 4, 12, 4, 0f}, {"right_sleeve", -5, 2, 0, -3, -2, -2, 4, 12, 4, .25f},
        {"left_arm", 5, 2, 0, -1, -2, -2, 4, 12, 4, 0f}, {"left_sleeve", 5, 2, 0, -1, -2, -2, 4, 12, 4, .25f},
        {"right_leg", -1.9f, 12, 0, -2, 0, -2, 4, 12, 4, 0f}, {"right_pants", -1.9f, 12, 0, -2, 0, -2, 4, 12, 4, .25f},
        {"left_leg", 1.9f, 12, 0, -2, 0, -2, 4, 12, 4, 0f}, {"left_pants", 1.9f, 12, 0, -2, 0, -2, 4, 12, 4, .25f}};

    /**
     * Only the player layer exists here, its boxes carry no texture offsets, and the game's ear
     * and cloak parts are absent.
     */
    public class_630 method_32072(class_5601 layer) {
        if (layer != class_5602.field_27577) throw new IllegalArgumentException("No model for layer " + layer);
        Map<String, class_630> parts = new LinkedHashMap<>();
        for (Object[] p : PLAYER) {
            float[] f = new float[10];
            for (int i = 0; i < 10; i++) f[i] = ((Number) p[i + 1]).floatValue();
            class_630 part = new class_630(List.<float[]>of(new float[] {f[3], f[4], f[5], f[6], f[7], f[8], f[9]}), Map.of());
            part.field_3657 = f[0];
            part.field_3656 = f[1];
            part.field_3655 = f[2];
            parts.put((String) p[0], part);
        }
        return new class_630(List.of(), parts);
    }
}

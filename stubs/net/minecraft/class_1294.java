// Stand-in for Minecraft's StatusEffects (net.minecraft.entity.effect.StatusEffects), enough for this mod to run.
package net.minecraft;

public class class_1294 {
    public static final class_1291 field_5904 = register("speed", class_4081.field_18271, 0x7CAFC6);
    public static final class_1291 field_5909 = register("slowness", class_4081.field_18272, 0x5A6C81);
    public static final class_1291 field_5917 = register("haste", class_4081.field_18271, 0xD9C043);
    public static final class_1291 field_5910 = register("strength", class_4081.field_18271, 0x932423);
    public static final class_1291 field_5913 = register("jump_boost", class_4081.field_18271, 0x22FF4C);
    public static final class_1291 field_5916 = register("nausea", class_4081.field_18272, 0x551D4A);
    public static final class_1291 field_5924 = register("regeneration", class_4081.field_18271, 0xCD5CAB);
    public static final class_1291 field_5907 = register("resistance", class_4081.field_18271, 0x99453A);
    public static final class_1291 field_5918 = register("fire_resistance", class_4081.field_18271, 0xE49A3A);
    public static final class_1291 field_5923 = register("water_breathing", class_4081.field_18271, 0x2E5299);
    public static final class_1291 field_5911 = register("weakness", class_4081.field_18272, 0x484D48);
    public static final class_1291 field_5899 = register("poison", class_4081.field_18272, 0x4E9331);
    public static final class_1291 field_5898 = register("absorption", class_4081.field_18271, 0x2552A5);
    public static final class_1291 field_5926 = register("luck", class_4081.field_18271, 0x339900);
    public static final class_1291 field_5908 = register("unluck", class_4081.field_18272, 0xC0A44D);
    public static final class_1291 field_5900 = register("dolphins_grace", class_4081.field_18271, 0x88A3BE);

    /**
     * Registers each effect with only a category and a color, while Minecraft's list also attaches
     * attribute modifiers, for speed, slowness, strength and others, and holds more effects than
     * these sixteen.
     */
    private static class_1291 register(String id, class_4081 category, int color) {
        return class_2378.method_10230(class_7923.field_41174, new class_2960(id), new class_1291(category, color));
    }
}

// Stand-in for Minecraft's Blocks (net.minecraft.block.Blocks), enough for this mod to run.
package net.minecraft;

public class class_2246 {
    public static final class_2248 field_10124 = register("air", 0, 0, false, null);
    public static final class_2248 field_10340 = register("stone", 1.5f, 6, true, null);
    public static final class_2248 field_10085 = register("iron_block", 5, 6, true, class_2498.field_11533);
    public static final class_2248 field_22109 = register("ancient_debris", 30, 1200, true, null);
    public static final class_2248 field_33508 = register("raw_iron_block", 5, 6, true, null);
    public static final class_2248 field_10212 = register("iron_ore", 3, 3, true, null);

    /**
     * Only the iron block gets a sound group and the rest keep null, whereas every Minecraft block
     * has one.
     */
    private static class_2248 register(String id, float hardness, float resistance, boolean requiresTool, class_2498 sounds) {
        class_4970.class_2251 settings = new class_4970.class_2251();
        settings.hardness = hardness;
        settings.resistance = resistance;
        settings.requiresTool = requiresTool;
        settings.soundGroup = sounds;
        boolean air = id.equals("air");
        settings.opaque = settings.collidable = !air;
        settings.dropsNothing = air;
        return class_2378.method_10230(class_7923.field_41175, new class_2960("minecraft", id), new class_2248(settings));
    }
}

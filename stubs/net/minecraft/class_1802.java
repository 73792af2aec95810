// Stand-in for Minecraft's Items (net.minecraft.item.Items), enough for this mod to run.
package net.minecraft;

public class class_1802 {
    public static final class_1792 field_8162 = register("air", new class_1747(class_2246.field_10124, new class_1792.class_1793()));
    public static final class_1792 field_33400 = register("raw_iron");
    public static final class_1792 field_8620 = register("iron_ingot");
    public static final class_1792 field_33402 = register("raw_gold");
    public static final class_1792 field_8695 = register("gold_ingot");
    public static final class_1792 field_33401 = register("raw_copper");
    public static final class_1792 field_27022 = register("copper_ingot");
    public static final class_1792 field_8463 = register("golden_apple");
    public static final class_1792 field_8071 = register("golden_carrot");
    public static final class_1792 field_8557 = register("clock");
    public static final class_1792 field_27063 = register("amethyst_shard");
    public static final class_1792 field_8281 = register("obsidian");
    public static final class_1792 field_8287 = register("experience_bottle");

    static {
        // Pickaxes are plain items here, with no tool tier or durability, unlike Minecraft's
        // pickaxe items.
        for (String tier : new String[]{"wooden", "stone", "golden", "iron", "diamond", "netherite"}) register(tier + "_pickaxe");
    }

    private static class_1792 register(String id) {
        return register(id, new class_1792(new class_1792.class_1793()));
    }

    private static class_1792 register(String id, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, new class_2960("minecraft", id), item);
    }
}

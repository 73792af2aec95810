// Stand-in for Minecraft's EntityType (net.minecraft.entity.EntityType), enough for this mod to run.
package net.minecraft;

/**
 * Holds only an id and a size, unlike Minecraft's EntityType, which also has a factory and a spawn
 * group.
 */
public class class_1299<T extends class_1297> {
    public static final class_1299<class_1657> field_6097 = new class_1299<>("player", 0.6f, 1.8f);
    public static final class_1299<class_1542> field_6052 = new class_1299<>("item", 0.25f, 0.25f);
    public static final class_1299<class_1303> field_6044 = new class_1299<>("experience_orb", 0.5f, 0.5f);
    public static final class_1299<class_1297> field_6116 = new class_1299<>("ender_dragon", 16, 8);
    public static final class_1299<class_1297> field_6119 = new class_1299<>("wither", 0.9f, 3.5f);
    public static final class_1299<class_1297> field_6086 = new class_1299<>("elder_guardian", 1.9975f, 1.9975f);
    public static final class_1299<class_1297> field_38095 = new class_1299<>("warden", 0.9f, 2.9f);
    public final String id;
    public final float width, height;

    public class_1299(String id, float width, float height) {
        this.id = id;
        this.width = width;
        this.height = height;
    }
}

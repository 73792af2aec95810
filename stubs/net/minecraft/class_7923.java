// Stand-in for Minecraft's Registries (net.minecraft.registry.Registries), enough for this mod to run.
package net.minecraft;

public class class_7923 {
    public static final class_7922<class_2248> field_41175 = new class_7922<>("air");
    public static final class_7922<class_1792> field_41178 = new class_7922<>("air");
    public static final class_2378<class_2591<?>> field_41181 = new class_2378<>();
    public static final class_2378<class_1761> field_44687 = new class_2378<>();
    public static final class_2378<class_3414> field_41172 = new class_2378<>();
    public static final class_2378<class_1291> field_41174 = new class_2378<>();
}

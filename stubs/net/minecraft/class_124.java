// Stand-in for Minecraft's Formatting (net.minecraft.util.Formatting), enough for this mod to run.
package net.minecraft;

/**
 * Only colours are kept here, without Minecraft's format codes or names.
 */
public enum class_124 {
    field_1077(0x00AA00), field_1062(0x00AAAA), field_1079(0xAA0000), field_1064(0xAA00AA), field_1065(0xFFAA00),
    field_1080(0xAAAAAA), field_1063(0x555555), field_1060(0x55FF55), field_1075(0x55FFFF), field_1061(0xFF5555),
    field_1076(0xFF55FF), field_1054(0xFFFF55), field_1068(0xFFFFFF), field_1067(null);

    private final Integer colorValue;

    class_124(Integer colorValue) { this.colorValue = colorValue; }

    public Integer method_532() { return colorValue; }
}

// Stand-in for Minecraft's ItemUsageContext (net.minecraft.item.ItemUsageContext), enough for this mod to run.
package net.minecraft;

public class class_1838 {
    private final class_1657 player;

    public class_1838(class_1657 player) {
        this.player = player;
    }

    public class_2350 method_8042() {
        class_2350[] byQuarter = {class_2350.field_11035, class_2350.field_11039, class_2350.field_11043, class_2350.field_11034};
        return byQuarter[class_3532.method_15357(player.field_6283 / 90.0 + 0.5) & 3];
    }
}

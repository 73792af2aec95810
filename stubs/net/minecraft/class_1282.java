// Stand-in for Minecraft's DamageSource (net.minecraft.entity.damage.DamageSource), enough for this mod to run.
package net.minecraft;

public class class_1282 {
    public final class_5321<?> type;
    private final class_1297 attacker;

    public class_1282(class_5321<?> type, class_1297 attacker) {
        this.type = type;
        this.attacker = attacker;
    }

    public class_1297 method_5529() { return attacker; }
    public boolean method_49708(class_5321<?> key) { return type.equals(key); }
}

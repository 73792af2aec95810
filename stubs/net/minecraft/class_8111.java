// Stand-in for Minecraft's DamageTypes (net.minecraft.entity.damage.DamageTypes), enough for this mod to run.
package net.minecraft;

public class class_8111 {
    public static final class_5321<Object> field_42345 = of("fall"), GENERIC = of("generic"), PLAYER_ATTACK = of("player_attack");

    private static class_5321<Object> of(String name) {
        return class_5321.method_29179(class_5321.method_29180(new class_2960("damage_type")), new class_2960(name));
    }
}

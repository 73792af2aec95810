// Stand-in for Minecraft's RandomChanceLootCondition (net.minecraft.loot.condition), enough for this mod to run.
package net.minecraft;

public record class_219(float chance) implements class_5341 {
    @Override public boolean test(class_5819 random) { return random.nextFloat() < chance; }

    public static class_5341.class_210 method_932(float chance) {
        return () -> new class_219(chance);
    }
}

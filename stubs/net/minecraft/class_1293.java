// Stand-in for Minecraft's StatusEffectInstance (net.minecraft.entity.effect.StatusEffectInstance), enough for this mod to run.
package net.minecraft;

public class class_1293 {
    private final class_1291 type;
    private int duration;
    private final int amplifier;
    final boolean ambient, showParticles, showIcon;

    public class_1293(class_1291 type, int duration, int amplifier) { this(type, duration, amplifier, false, true); }

    public class_1293(class_1291 type, int duration, int amplifier, boolean ambient, boolean visible) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.showParticles = visible;
        this.showIcon = visible;
    }

    public class_1291 method_5579() { return type; }

    public int method_5578() { return amplifier; }

    /**
     * Only counts the duration down, without the per-tick action that Minecraft's update applies
     * for the effect.
     */
    public boolean tick() { return --duration > 0; }

    @Override public String toString() { return type + " x " + (amplifier + 1) + ", Duration: " + duration; }
}

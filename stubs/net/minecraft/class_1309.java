// Stand-in for Minecraft's LivingEntity (net.minecraft.entity.LivingEntity), enough for this mod to run.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

public class class_1309 extends class_1297 {
    public final Map<class_1320, class_1324> attributes = new HashMap<>();
    public final Map<class_1291, class_1293> statusEffects = new LinkedHashMap<>();
    public final class_1799[] hands = {class_1799.field_8037, class_1799.field_8037};
    private final class_5819 random = new class_5819();
    private float health;
    public float absorptionAmount, field_6283;
    public class_1268 activeHand;
    public int useTicksLeft, hurtCooldown;
    private float lastDamageTaken;

    public class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
        attributes.put(class_5134.field_23716, new class_1324(class_5134.field_23716));
        health = method_6063();
    }

    public class_1324 method_5996(class_1320 attribute) { return attributes.get(attribute); }
    public float method_6063() { return (float) attributes.get(class_5134.field_23716).method_6194(); }
    public float method_6032() { return health; }
    public void method_6033(float health) { this.health = Math.max(0, Math.min(health, method_6063())); }
    public void method_6025(float amount) { if (health > 0) method_6033(health + amount); }

    public boolean method_5643(class_1282 source, float amount) {
        if (world.field_9236 || health <= 0 || !ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) return false;
        // the hurt cool-down: within its first half only a harder hit lands, by the difference
        float dealt = hurtCooldown > 10 ? amount - lastDamageTaken : amount;
        if (dealt <= 0) return false;
        if (hurtCooldown <= 10) hurtCooldown = 20;
        lastDamageTaken = amount;
        // The hit goes straight to health, with no armour, effects or absorption to reduce it as
        // Minecraft would, and absorptionAmount is left unchanged.
        method_6033(health - dealt);
        if (health > 0) return true;
        if (!ServerLivingEntityEvents.ALLOW_DEATH.invoker().allowDeath(this, source, amount)) return false;
        ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
        return true;
    }
    /**
     * Always replaces any effect of the same kind and returns true, whereas Minecraft's version
     * merges with a present effect and can return false.
     */
    public boolean method_6092(class_1293 effect) {
        statusEffects.put(effect.method_5579(), effect);
        return true;
    }
    public boolean method_6016(class_1291 effect) { return statusEffects.remove(effect) != null; }
    public boolean method_6059(class_1291 effect) { return statusEffects.containsKey(effect); }
    public class_5819 method_6051() { return random; }
    public class_1799 method_5998(class_1268 hand) { return hands[hand.ordinal()]; }
    public class_1799 method_6047() { return method_5998(class_1268.field_5808); }
    public void setStackInHand(class_1268 hand, class_1799 stack) { hands[hand.ordinal()] = stack; }

    public void startUsing(class_1268 hand) {
        activeHand = hand;
        useTicksLeft = method_5998(hand).method_7909().method_7881(method_5998(hand));
    }

    // Host: each server tick an item held in use counts down its use time, then finishUsing replaces it.
    public void tickUsingItem() {
        if (activeHand == null || --useTicksLeft > 0) return;
        class_1268 hand = activeHand;
        activeHand = null;
        class_1799 stack = method_5998(hand);
        setStackInHand(hand, stack.method_7909().method_7861(stack, world, this));
    }
}

// Stand-in for Minecraft's Entity (net.minecraft.entity.Entity), enough for this mod to run.
package net.minecraft;

import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public abstract class class_1297 implements class_5568, class_1275 {
    public final class_1299<?> type;
    protected class_1937 world;
    protected UUID uuid = UUID.randomUUID();
    private class_243 pos = new class_243(0, 0, 0), velocity = new class_243(0, 0, 0);
    public int field_6012, fireTicks, frozenTicks, air = 300;
    private boolean sneaking;
    public float field_6017;
    public boolean onGround = true;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public class_1299<?> method_5864() { return type; }
    public class_1937 method_37908() { return world; }
    public MinecraftServer method_5682() { return world.method_8503(); }
    /**
     * Always the type's translated name, while Minecraft's Entity gives the custom name instead
     * when one is set.
     */
    public class_2561 method_5477() { return class_2561.method_43471("entity.minecraft." + type.id); }
    public UUID method_5667() { return uuid; }
    public class_243 method_19538() { return pos; }
    public double method_23317() { return pos.field_1352; }
    public double method_23318() { return pos.field_1351; }
    public double method_23321() { return pos.field_1350; }
    public void method_5859(double x, double y, double z) { pos = new class_243(x, y, z); }
    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(pos.field_1352), (int) Math.floor(pos.field_1351), (int) Math.floor(pos.field_1350));
    }
    public float method_17682() { return type.height; }
    public class_238 method_5829() {
        double w = type.width / 2;
        return new class_238(pos.field_1352 - w, pos.field_1351, pos.field_1350 - w, pos.field_1352 + w, pos.field_1351 + type.height, pos.field_1350 + w);
    }
    public class_243 method_18798() { return velocity; }
    public void method_18799(class_243 v) { velocity = v; }
    public void method_18800(double x, double y, double z) { velocity = new class_243(x, y, z); }
    public boolean method_24828() { return onGround; }
    public boolean method_5715() { return sneaking; }
    public void method_5660(boolean sneaking) { this.sneaking = sneaking; }
    public void method_20803(int ticks) { fireTicks = ticks; }
    public void method_5646() { fireTicks = 0; }
    public void method_32317(int ticks) { frozenTicks = ticks; }
    public int method_5748() { return 300; }
    public void method_5855(int air) { this.air = air; }
    /**
     * Plays even for a silent entity and always in one fixed category, while Minecraft's Entity
     * skips silent entities and uses the entity's own sound category.
     */
    public void method_5783(class_3414 sound, float volume, float pitch) {
        world.method_8465(null, method_23317(), method_23318(), method_23321(), class_6880.method_40223(sound), class_3419.field_15248, volume, pitch, world.field_9229.method_43055());
    }
}

// Stand-in for Minecraft's World (net.minecraft.world.World), enough for this mod to run.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.server.MinecraftServer;

public abstract class class_1937 implements class_1936 {
    public record Sound(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {}
    public record Particle(class_2394 effect, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {}
    public record ScheduledTick(class_2338 pos, class_2248 block, long dueTime) {}

    public final boolean field_9236;
    public final class_5819 field_9229 = new class_5819();
    private final class_5455 registryManager;
    public long time;
    public final Map<class_2338, class_2680> blocks = new HashMap<>();
    public final Map<class_2338, class_2586> blockEntities = new HashMap<>();
    public final List<class_1297> entities = new ArrayList<>();
    public final List<Sound> sounds = new ArrayList<>();
    public final List<Particle> particles = new ArrayList<>();
    public final List<ScheduledTick> scheduledTicks = new ArrayList<>();

    protected class_1937(boolean isClient, class_5455 registryManager) {
        field_9236 = isClient;
        this.registryManager = registryManager;
    }

    @Override public boolean method_8608() { return field_9236; }
    @Override public class_5455 method_30349() { return registryManager; }
    @Override public MinecraftServer method_8503() { return null; }
    /**
     * Both limits are fixed at the overworld's values, unlike Minecraft, which reads them from the
     * dimension type.
     */
    @Override public int method_31607() { return -64; }
    @Override public int method_31600() { return 320; }
    public long method_8510() { return time; }

    @Override public class_2680 method_8320(class_2338 pos) {
        class_2680 state = blocks.get(pos);
        return state != null ? state : class_2246.field_10124.method_9564();
    }

    @Override public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos); }

    /**
     * No neighbor updates, block callbacks or listener notices happen here, unlike Minecraft,
     * whose two-argument form notifies both neighbors and listeners.
     */
    public boolean method_8501(class_2338 pos, class_2680 state) {
        class_2680 old = method_8320(pos);
        if (old == state || pos.method_10264() < method_31607() || pos.method_10264() >= method_31600()) return false;
        if (state.method_26215()) blocks.remove(pos);
        else blocks.put(pos, state);
        if (!state.method_27852(old.method_26204())) blockEntities.remove(pos);
        if (state.method_26204() instanceof class_2343 provider) {
            class_2586 be = blockEntities.get(pos);
            if (be != null) be.method_31664(state);
            else if ((be = provider.method_10123(pos, state)) != null) {
                be.method_31662(this);
                blockEntities.put(pos, be);
            }
        }
        return true;
    }

    /**
     * Does nothing, unlike Minecraft, which passes the change on to the world's listeners, such as
     * sending the update to clients.
     */
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {}

    @Override public boolean method_8649(class_1297 entity) { return entities.add(entity); }

    protected <T extends class_1297> List<T> all(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (class_1297 e : entities) if (type.isInstance(e)) found.add(type.cast(e));
        return found;
    }

    @Override public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = all(type);
        found.removeIf(e -> !e.method_5829().method_994(box) || !predicate.test(e));
        return found;
    }

    @Override public List<? extends class_1657> method_18456() { return all(class_1657.class); }

    public void method_8465(class_1657 except, double x, double y, double z, class_6880<class_3414> sound, class_3419 category, float volume, float pitch, long seed) {
        sounds.add(new Sound(except, x, y, z, sound.comp_349(), category, volume, pitch));
    }

    @Override public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        method_8465(except, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5,
                class_6880.method_40223(sound), category, volume, pitch, field_9229.method_43055());
    }

    @Override public void method_8406(class_2394 particle, double x, double y, double z, double vx, double vy, double vz) {
        particles.add(new Particle(particle, x, y, z, 0, vx, vy, vz, 1));
    }

    @Override public void method_39279(class_2338 pos, class_2248 block, int delay) {
        for (ScheduledTick t : scheduledTicks) if (t.pos().equals(pos) && t.block() == block) return;
        scheduledTicks.add(new ScheduledTick(pos, block, time + delay));
    }
}

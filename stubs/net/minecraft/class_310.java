// Stand-in for Minecraft's MinecraftClient (net.minecraft.client.MinecraftClient): the client singleton with its world, player, screen and window.
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 {
    private static class_310 instance;
    public class_437 field_1755;
    public class_746 field_1724;
    public class_638 field_1687;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    private final class_1041 window = new class_1041();
    private final class_1060 textureManager = new class_1060();
    private final class_4599 bufferBuilders = new class_4599();
    private final class_5599 entityModelLoader = new class_5599();
    private final class_634 networkHandler = new class_634();

    public class_310() { instance = this; }

    public static class_310 method_1551() { return instance != null ? instance : new class_310(); }

    // Host: the end of a client tick.
    public void tick() { ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this); }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.init(this, window.method_4486(), window.getScaledHeight());
    }

    public boolean method_1493() { return field_1755 != null && field_1755.method_25421(); }

    public void execute(Runnable task) { task.run(); }

    public class_1041 method_22683() { return window; }

    public class_1060 method_1531() { return textureManager; }

    public class_3300 method_1478() { return class_3300.CLASSPATH_ASSETS; }

    public class_4599 method_22940() { return bufferBuilders; }

    public class_5599 method_31974() { return entityModelLoader; }

    public class_634 method_1562() { return networkHandler; }

    private final java.util.Map<class_2591<?>, class_827<class_2586>> blockEntityRenderers = new java.util.HashMap<>();

    // Draws every block entity of the client world through the renderer registered for its type.
    @SuppressWarnings("unchecked")
    public void renderBlockEntities() {
        class_4597.class_4598 consumers = bufferBuilders.method_23000();
        for (class_2586 be : field_1687.blockEntities.values()) {
            class_5614<class_2586> factory = (class_5614<class_2586>) class_5616.FACTORIES.get(be.type);
            if (factory == null) continue;
            class_4587 matrices = new class_4587();
            class_2338 pos = be.method_11016();
            matrices.method_22904(pos.method_10263(), pos.method_10264(), pos.method_10260());
            blockEntityRenderers.computeIfAbsent(be.type, t -> factory.method_32142(null)).method_3569(be, 0, matrices, consumers, 0xF000F0, class_4608.field_21444);
        }
        consumers.method_22993();
    }
}

// Stand-in for Minecraft's MinecraftClient (net.minecraft.client.MinecraftClient): the client singleton with its world, player, screen and window; draws frames.
package net.minecraft;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.util.List;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import org.joml.Matrix4f;
import org.joml.Vector4f;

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
    public final class_4184 camera = new class_4184();
    public class_332 lastFrame;
    public double mouseX, mouseY;
    private class_1007 playerRenderer;

    public class_310() { instance = this; }

    public static class_310 method_1551() { return instance != null ? instance : new class_310(); }

    // Host: the end of a client tick.
    public void tick() { ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this); }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.init(this, window.method_4486(), window.getScaledHeight());
    }

    // Host: a key pressed and released: to the open screen, else to the key bindings registered for it.
    public void pressKey(int glfwKey) {
        if (field_1755 != null) {
            field_1755.method_25404(glfwKey, 0, 0);
            return;
        }
        for (class_304 key : KeyBindingHelper.KEYS) {
            if (key.code != glfwKey) continue;
            key.method_23481(true);
            key.method_23481(false);
        }
    }

    // Host: the mouse on the open screen: pressed, dragged with the button held, released.
    public void click(double x, double y) { drag(x, y, x, y); }

    public void drag(double x1, double y1, double x2, double y2) {
        class_437 screen = field_1755;
        if (screen.method_25402(x1, y1, 0) && (x1 != x2 || y1 != y2)) screen.method_25403(x2, y2, 0, x2 - x1, y2 - y1);
        screen.method_25406(x2, y2, 0);
        mouseX = x2;
        mouseY = y2;
    }

    // Host: characters typed on the open screen.
    public void type(String text) { for (char c : text.toCharArray()) field_1755.charTyped(c, 0); }

    // Host: one frame: the world (players, then AFTER_ENTITIES; kept vertices drawn as wire quads), the screen, the HUD.
    public void render() {
        Graphics2D g = window.image.createGraphics();
        g.setColor(java.awt.Color.BLACK);
        g.fillRect(0, 0, window.image.getWidth(), window.image.getHeight());
        field_1772.drawn.clear();
        if (field_1687 != null && field_1724 != null) renderWorld(g);
        class_332 context = new class_332(this);
        if (field_1755 != null) field_1755.method_25394(context, (int) mouseX, (int) mouseY, 0);
        HudRenderCallback.EVENT.invoker().onHudRender(context, 0);
        lastFrame = context;
    }

    private final java.util.Map<class_2591<?>, class_827<class_2586>> blockEntityRenderers = new java.util.HashMap<>();

    @SuppressWarnings("unchecked")
    private void renderWorld(Graphics2D g) {
        boolean firstPerson = field_1690.method_31044() == class_5498.field_26664;
        float yaw = field_1724.field_6283 + (field_1690.method_31044() == class_5498.field_26666 ? 180 : 0);
        class_243 eye = field_1724.method_19538().method_1019(new class_243(0, 1.62, 0));
        camera.update(firstPerson ? eye : eye.method_1020(class_243.method_1030(0, yaw).method_1021(4)), yaw, 0);
        class_243 cam = camera.method_19326();
        class_4587 matrices = new class_4587();
        class_4597.class_4598 consumers = bufferBuilders.method_23000();
        consumers.drawn.clear();
        if (playerRenderer == null) playerRenderer = new class_1007();
        for (class_1657 player : field_1687.method_18456()) {
            if (player == field_1724 && firstPerson) continue;
            matrices.method_22903();
            matrices.method_22904(player.method_23317() - cam.field_1352, player.method_23318() - cam.field_1351, player.method_23321() - cam.field_1350);
            playerRenderer.method_4215((class_742) player, player.field_6283, 0, matrices, consumers, class_765.method_23687(15, 15));
            matrices.method_22909();
        }
        for (class_2586 be : field_1687.blockEntities.values()) {
            class_5614<class_2586> factory = (class_5614<class_2586>) class_5616.FACTORIES.get(be.type);
            if (factory == null) continue;
            class_2338 pos = be.method_11016();
            matrices.method_22903();
            matrices.method_22904(pos.method_10263() - cam.field_1352, pos.method_10264() - cam.field_1351, pos.method_10260() - cam.field_1350);
            blockEntityRenderers.computeIfAbsent(be.type, t -> factory.method_32142(null)).method_3569(be, 0, matrices, consumers, 0xF000F0, class_4608.field_21444);
            matrices.method_22909();
        }
        WorldRenderEvents.AFTER_ENTITIES.invoker().afterEntities(new WorldRenderContext() {
            public class_4587 matrixStack() { return matrices; }
            public class_4184 camera() { return camera; }
            public class_4597 consumers() { return consumers; }
            public class_638 world() { return field_1687; }
        });
        consumers.method_22993();
        int w = window.image.getWidth(), h = window.image.getHeight();
        Matrix4f view = new Matrix4f().perspective((float) Math.toRadians(70), (float) w / h, 0.05f, 1000)
                .rotateY((float) Math.toRadians(yaw + 180));
        for (List<float[]> vertices : consumers.drawn.values()) {
            quads: for (int i = 0; i + 3 < vertices.size(); i += 4) {
                Polygon quad = new Polygon();
                for (int j = i; j < i + 4; j++) {
                    float[] v = vertices.get(j);
                    Vector4f p = view.transform(new Vector4f(v[0], v[1], v[2], 1));
                    if (p.w < 0.05f) continue quads;
                    quad.addPoint((int) ((p.x / p.w + 1) * w / 2), (int) ((1 - p.y / p.w) * h / 2));
                }
                float[] c = vertices.get(i);
                g.setColor(new java.awt.Color(Math.min(1, c[3]), Math.min(1, c[4]), Math.min(1, c[5])));
                g.drawPolygon(quad);
            }
        }
    }

    // Host: the window image as a PNG.
    public void saveFrame(java.nio.file.Path file) throws java.io.IOException {
        javax.imageio.ImageIO.write(window.image, "png", file.toFile());
    }

    public boolean method_1493() { return field_1755 != null && field_1755.method_25421(); }

    public void execute(Runnable task) { task.run(); }

    public class_1041 method_22683() { return window; }

    public class_1060 method_1531() { return textureManager; }

    public class_3300 method_1478() { return class_3300.CLASSPATH_ASSETS; }

    public class_4599 method_22940() { return bufferBuilders; }

    public class_5599 method_31974() { return entityModelLoader; }

    public class_634 method_1562() { return networkHandler; }
}

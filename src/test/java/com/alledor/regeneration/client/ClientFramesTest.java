package com.alledor.regeneration.client;

import static org.junit.jupiter.api.Assertions.*;

import com.alledor.regeneration.GameTestBase;
import com.alledor.regeneration.client.gui.RegenerationScreen;
import com.alledor.regeneration.component.RegenerationComponents;
import com.alledor.regeneration.component.RegenerationData;
import com.alledor.regeneration.network.ClientRegenerationCache;
import com.alledor.regeneration.network.ClientSkinCache;
import com.alledor.regeneration.network.RegenerationNetworking;
import java.awt.image.BufferedImage;
import java.util.List;
import net.minecraft.class_327;
import net.minecraft.class_339;
import net.minecraft.class_364;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ClientFramesTest extends GameTestBase {
    RegenerationData data() { return RegenerationComponents.get(player); }

    class_339 widget(String label) {
        for (class_364 c : client.field_1755.children)
            if (c instanceof class_339 w && class_327.strip(w.getMessage().getString()).equals(label)) return w;
        throw new AssertionError("no widget " + label);
    }

    void click(String label) {
        class_339 w = widget(label);
        client.click(w.x + w.width / 2.0, w.y + 4);
        tick(1);
    }

    List<String> frame() {
        client.render();
        return client.lastFrame.texts;
    }

    long pixels(int argb) {
        BufferedImage image = client.method_22683().image;
        return java.util.Arrays.stream(image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth()))
                .filter(p -> p == argb).count();
    }

    void openScreen() {
        client.pressKey(GLFW.GLFW_KEY_LEFT_BRACKET);
        tick(1);
        assertInstanceOf(RegenerationScreen.class, client.field_1755);
    }

    @Test
    void bracketKeyOpensThePreferencesPanel() {
        openScreen();
        assertTrue(frame().containsAll(List.of("✦ REGENERATION PREFERENCES ✦", "You are not a Time Lord", "Preview", "Default")));
        assertEquals(80 * 80, pixels(0xFFFF8000)); // the 40x40 swatch at GUI scale 2, in the server's flame colour

        client.pressKey(GLFW.GLFW_KEY_ESCAPE);
        command("/regen add Player 3");
        openScreen();
        assertTrue(frame().contains("Regenerations remaining: 3"));
    }

    @Test
    void coloursKeepInStepAndApplyReachesServerAndClient() {
        openScreen();
        click("Blue");
        assertTrue(frame().containsAll(List.of("Red: 0", "Green: 150", "Blue: 255", "#0096FF")));
        class_339 red = widget("Red: 0");
        client.drag(red.x + 4, red.y + 4, red.x + red.width, red.y + 4);
        assertTrue(frame().containsAll(List.of("Red: 255", "#FF96FF")));

        click("hex code");
        for (int i = 0; i < 7; i++) client.pressKey(GLFW.GLFW_KEY_BACKSPACE);
        client.type("#ZZZZZZ");
        assertTrue(frame().contains("Red: 255"));
        for (int i = 0; i < 6; i++) client.pressKey(GLFW.GLFW_KEY_BACKSPACE);
        client.type("123456");
        assertTrue(frame().containsAll(List.of("Red: 18", "Green: 52", "Blue: 86")));
        assertEquals(80 * 80, pixels(0xFF123456));

        click("Apply");
        assertNull(client.field_1755);
        assertEquals(0x123456, data().getFlameColorPacked());
        assertEquals(0x123456, ClientRegenerationCache.getFlameColor());
        assertEquals(0x123456, RegenerationColor.getPacked());
    }

    @Test
    void skinToggleAndSkinResetReachTheServer() {
        data().setSkinIndex(4);
        RegenerationNetworking.broadcastSkin(player);
        assertEquals(4, ClientSkinCache.get(player.method_5667()));
        openScreen();
        click("Skin Change: ON");
        assertFalse(data().isSkinChangeEnabled());
        assertFalse(ClientRegenerationCache.isSkinChangeEnabled());
        assertTrue(frame().contains("Skin Change: OFF"));

        click("Skin Reset");
        assertEquals("Appearance reset to original skin.", lastMessage());
        assertEquals(-1, data().getSkinIndex());
        assertEquals(-1, ClientSkinCache.get(player.method_5667()));
    }

    @Test
    void versionArrowsCycleThePublicVersions() {
        openScreen();
        click(">");
        assertEquals("regen_0", data().getRegenerationVersion());
        assertEquals("regen_0", ClientRegenerationCache.getRegenerationVersion());
        assertTrue(frame().contains("Regen 0"), frame().toString());
        click("<");
        click("<");
        assertEquals("watcher", data().getRegenerationVersion());
        assertTrue(frame().contains("Watcher"));
    }

    @Test
    void explore() throws Exception {
        for (int x = -40; x <= 40; x++)
            for (int z = -40; z <= 40; z++) player.method_51469().method_8501(new net.minecraft.class_2338(x, 63, z), net.minecraft.class_2246.field_10340.method_9564());
        command("/regen add Player 3");
        command("/regen quality master");
        command("/regen version regen_0");
        client.pressKey(GLFW.GLFW_KEY_EQUAL);
        tick(2);
        client.pressKey(GLFW.GLFW_KEY_EQUAL);
        tick(2);
        System.out.println("regen " + data().isRegenerating());
        client.field_1724.method_5859(0.5, 70, 0.5);
        frame();
        System.out.println("before " + client.field_1772.drawn + " " + client.method_22940().method_23000().drawn.keySet());
        tick(330);
        System.out.println("quality " + data().getQuality() + " " + ClientRegenerationCache.getQuality() + " " + client.field_1724.statusEffects + messages());
        frame();
        System.out.println("after " + client.field_1772.drawn + " " + client.method_22940().method_23000().drawn.keySet() + client.method_1531().textures);
        client.saveFrame(java.nio.file.Path.of("/tmp/i7-ghost.png"));
        client.field_1690.method_31043(net.minecraft.class_5498.field_26665);
        frame();
        client.saveFrame(java.nio.file.Path.of("/tmp/i7-ghost3.png"));
        for (var e : client.method_22940().method_23000().drawn.entrySet()) {
            double minY = 1e9, sx = 0, sz = 0; for (float[] v : e.getValue()) { minY = Math.min(minY, v[1]); sx += v[0]; sz += v[2]; }
            var cam = client.camera.method_19326();
            System.out.println(e.getKey() + " " + (minY + cam.field_1351) + " " + (sx / e.getValue().size() + cam.field_1352) + " " + (sz / e.getValue().size() + cam.field_1350));
        }
    }
}

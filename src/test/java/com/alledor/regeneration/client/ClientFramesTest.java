/*
 * Drives the mod's client side through key presses, clicks and rendered frames. It covers the
 * bracket key's preferences panel with its colour sliders, hex field, skin and version controls,
 * the countdown overlay while a regeneration is pending, and the hallucination figure a
 * master-quality player sees under madness. Checks compare text drawn in a frame, counts of pixels
 * of one exact colour, or values that reached both the server data and the client caches.
 */
package com.alledor.regeneration.client;

import static org.junit.jupiter.api.Assertions.*;

import com.alledor.regeneration.GameTestBase;
import com.alledor.regeneration.client.gui.RegenerationScreen;
import com.alledor.regeneration.component.RegenerationComponents;
import com.alledor.regeneration.component.RegenerationData;
import com.alledor.regeneration.effect.RegenerationStatusEffects;
import com.alledor.regeneration.network.ClientRegenerationCache;
import com.alledor.regeneration.network.ClientSkinCache;
import com.alledor.regeneration.network.RegenerationNetworking;
import com.alledor.regeneration.sound.RegenerationSounds;
import java.awt.image.BufferedImage;
import java.util.List;
import net.minecraft.class_1043;
import net.minecraft.class_1921;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2596;
import net.minecraft.class_2770;
import net.minecraft.class_2960;
import net.minecraft.class_327;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_3419;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ClientFramesTest extends GameTestBase {
    static final class_2960 SKIN = new class_2960("regeneration", "master_hallucination_skin_loaded");

    RegenerationData data() { return RegenerationComponents.get(player); }

    /**
     * Labels are compared after class_327.strip, and a missing label fails the test with an
     * AssertionError.
     */
    class_339 widget(String label) {
        for (class_364 c : client.field_1755.children)
            if (c instanceof class_339 w && class_327.strip(w.getMessage().getString()).equals(label)) return w;
        throw new AssertionError("no widget " + label);
    }

    void click(String label) {
        class_339 w = widget(label);
        // The click lands at the widget's horizontal centre, 4 pixels below its top. One tick
        // follows so that anything the click sent is handled before the next check.
        client.click(w.x + w.width / 2.0, w.y + 4);
        tick(1);
    }

    List<String> frame() {
        // Renders a new frame first, so the texts never come from an older state.
        client.render();
        return client.lastFrame.texts;
    }

    /**
     * Counts only pixels exactly equal to argb in the window image, alpha included.
     */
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
        // The Blue preset sets the channels to 0, 150 and 255, which is #0096FF.
        assertTrue(frame().containsAll(List.of("Red: 0", "Green: 150", "Blue: 255", "#0096FF")));
        class_339 red = widget("Red: 0");
        // Dragging the red slider to its right end gives 255 and the hex field follows with
        // #FF96FF, so both controls stay in step.
        client.drag(red.x + 4, red.y + 4, red.x + red.width, red.y + 4);
        assertTrue(frame().containsAll(List.of("Red: 255", "#FF96FF")));

        click("hex code");
        // The invalid hex is ignored and the sliders keep their last values.
        for (int i = 0; i < 7; i++) client.pressKey(GLFW.GLFW_KEY_BACKSPACE);
        client.type("#ZZZZZZ");
        assertTrue(frame().contains("Red: 255"));
        for (int i = 0; i < 6; i++) client.pressKey(GLFW.GLFW_KEY_BACKSPACE);
        client.type("123456");
        // 0x12, 0x34 and 0x56 are 18, 52 and 86, so a valid hex sets all three sliders and the
        // swatch.
        assertTrue(frame().containsAll(List.of("Red: 18", "Green: 52", "Blue: 86")));
        assertEquals(80 * 80, pixels(0xFF123456));

        click("Apply");
        assertNull(client.field_1755);
        // Apply stores the colour on the server, in the client cache and in RegenerationColor.
        assertEquals(0x123456, data().getFlameColorPacked());
        assertEquals(0x123456, ClientRegenerationCache.getFlameColor());
        assertEquals(0x123456, RegenerationColor.getPacked());
    }

    @Test
    void skinToggleAndSkinResetReachTheServer() {
        data().setSkinIndex(4);
        // The server-side index is broadcast first, so the client cache holds 4 before the screen
        // opens.
        RegenerationNetworking.broadcastSkin(player);
        assertEquals(4, ClientSkinCache.get(player.method_5667()));
        openScreen();
        click("Skin Change: ON");
        assertFalse(data().isSkinChangeEnabled());
        assertFalse(ClientRegenerationCache.isSkinChangeEnabled());
        assertTrue(frame().contains("Skin Change: OFF"));

        click("Skin Reset");
        assertEquals("Appearance reset to original skin.", lastMessage());
        // The reset sets the index to -1 on both sides.
        assertEquals(-1, data().getSkinIndex());
        assertEquals(-1, ClientSkinCache.get(player.method_5667()));
    }

    @Test
    void versionArrowsCycleThePublicVersions() {
        openScreen();
        // From default, > goes to regen_0; two < from regen_0 reach watcher, passing default on
        // the way.
        click(">");
        assertEquals("regen_0", data().getRegenerationVersion());
        assertEquals("regen_0", ClientRegenerationCache.getRegenerationVersion());
        assertTrue(frame().contains("Regen 0"));
        click("<");
        click("<");
        assertEquals("watcher", data().getRegenerationVersion());
        assertTrue(frame().contains("Watcher"));
    }

    /**
     * Gives 3 regenerations and runs the extra commands. The first = press starts the pending
     * state and the second, two ticks later, starts regenerating.
     */
    void regenerateByKey(String... commands) {
        command("/regen add Player 3");
        for (String c : commands) command(c);
        client.pressKey(GLFW.GLFW_KEY_EQUAL);
        tick(2);
        client.pressKey(GLFW.GLFW_KEY_EQUAL);
        tick(2);
        assertTrue(data().isRegenerating());
    }

    @Test
    void versionChangedMidRegenerationRestartsSoundAndAnimation() {
        regenerateByKey();
        assertEquals("default", RegenAnimationController.getCurrentVersion(player.method_5667()));
        openScreen();
        click(">");
        assertEquals("regen_0", RegenAnimationController.getCurrentVersion(player.method_5667()));
        List<class_2596> packets = player.field_13987.packets;
        // The last packet sent to the player stops the default version's regeneration sound.
        assertEquals(new class_2770(RegenerationSounds.getRegenSound("default").method_14833(), class_3419.field_15248), packets.get(packets.size() - 1));
        var sound = server.world.sounds.get(server.world.sounds.size() - 1);
        assertSame(RegenerationSounds.getRegenSound("regen_0"), sound.sound());
        // The new version's sound is played by the server world at the centre of the player's
        // block along x.
        assertEquals(player.method_24515().method_10263() + 0.5, sound.x(), "played where the regenerating player stands, for those nearby");
    }

    @Test
    void pendingOverlayCountsDownOnlyWhilePending() {
        command("/regen add Player 3");
        // Before anything is pending, the overlay draws no text.
        assertEquals(List.of(), frame());
        client.pressKey(GLFW.GLFW_KEY_EQUAL);
        tick(2);
        // The countdown starts at 30 seconds with 3 delays left.
        assertEquals(List.of("30", "Punch the ground to delay (3 left)"), frame());
        while (data().getPendingTimer() > 101) tick(1);
        assertEquals("6", frame().get(0));
        assertEquals(0, pixels(0xFFFF5555));
        tick(1);
        assertEquals("5", frame().get(0));
        assertTrue(pixels(0xFFFF5555) > 0); // the seconds turn red

        // Three punches use up the three delays, and the hint line changes.
        for (int x = 1; x <= 3; x++) player.attackBlock(new class_2338(x, 0, 0));
        assertEquals("Regeneration is inevitable...", frame().get(1));
        // Pressing the key again while pending leaves no overlay text.
        client.pressKey(GLFW.GLFW_KEY_EQUAL);
        tick(2);
        assertEquals(List.of(), frame());
    }

    double[] figure() { // feet x, y, z of the hallucination's drawn vertices
        List<float[]> v = client.method_22940().method_23000().drawn.get(class_1921.method_23580(SKIN));
        // Vertices are drawn relative to the camera, so its position is added back. x and z are
        // averaged and y takes the lowest vertex, which gives the feet.
        class_243 cam = client.camera.method_19326();
        return new double[] {v.stream().mapToDouble(p -> p[0]).average().orElseThrow() + cam.field_1352,
                v.stream().mapToDouble(p -> p[1]).min().orElseThrow() + cam.field_1351,
                v.stream().mapToDouble(p -> p[2]).average().orElseThrow() + cam.field_1350};
    }

    @Test
    void masterWithMadnessSeesTheFigureOnTheGround() {
        // An 81 by 81 stone floor at y 63 gives the figure ground to stand on at y 64.
        for (int x = -40; x <= 40; x++)
            for (int z = -40; z <= 40; z++) player.method_51469().method_8501(new class_2338(x, 63, z), class_2246.field_10340.method_9564());
        client.field_1724.method_5859(0.5, 70, 0.5);
        regenerateByKey("/regen quality master", "/regen version regen_0");
        frame();
        assertFalse(client.field_1772.drawn.contains("Koschei"));
        // After 330 ticks the client player has madness and the figure's name is drawn.
        tick(330);
        assertTrue(client.field_1724.method_6059(RegenerationStatusEffects.MADNESS));
        frame();
        assertEquals(List.of("Koschei"), client.field_1772.drawn);
        // The skin is registered under SKIN as a class_1043 texture.
        assertInstanceOf(class_1043.class, client.method_1531().textures.get(SKIN));
        double[] spot = figure();
        assertEquals(64, spot[1], 0.01); // on the floor below the flying player
        // The figure stands on the floor 25 blocks away horizontally from the player's column.
        assertEquals(25, Math.hypot(spot[0] - 0.5, spot[2] - 0.5), 0.01);

        client.field_1724.method_5859(0.5, 64, 0.5); // lands, and looks straight at its head
        // Sets the body yaw to point from the player toward the figure; the figure then moves but
        // stays 25 blocks away.
        client.field_1724.field_6283 = (float) Math.toDegrees(Math.atan2(0.5 - spot[0], spot[2] - 0.5));
        frame();
        double[] moved = figure();
        assertTrue(Math.hypot(moved[0] - spot[0], moved[2] - spot[2]) > 0.01);
        assertEquals(25, Math.hypot(moved[0] - 0.5, moved[2] - 0.5), 0.01);

        command("/regen reset Player"); // no longer kept mad: the effect runs out and the figure goes
        // 220 ticks are enough for the effect to run out once nothing renews it.
        tick(220);
        frame();
        assertEquals(List.of(), client.field_1772.drawn);
    }
}

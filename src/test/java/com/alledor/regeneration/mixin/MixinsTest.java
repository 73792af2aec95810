/*
 * Checks behaviour the mod adds to game classes, using the test client and server: data lasting
 * through a restart, the trophy reward, sneaking during the animation, the title logo, posing of
 * the player model, the effects each version draws, and the reported skin. Regenerations are
 * started with the same commands players use. Frames are rendered in third person so that the
 * local player's model passes through the player renderer. What was drawn is then read back from
 * the buffers, keyed by render layer.
 */
package com.alledor.regeneration.mixin;

import static org.junit.jupiter.api.Assertions.*;

import com.alledor.regeneration.GameTestBase;
import com.alledor.regeneration.block.RegenerationBlocks;
import com.alledor.regeneration.client.RegenKeyframeAnimator;
import com.alledor.regeneration.component.RegenerationComponents;
import com.alledor.regeneration.skin.RegenerationSkins;
import com.alledor.regeneration.util.RegenerationHelper;
import java.util.Arrays;
import java.util.List;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

class MixinsTest extends GameTestBase {
    /**
     * Makes the player a Time Lord with 3, selects the animation version and starts a
     * regeneration.
     */
    private void regenerate(String version) {
        command("/regen add Player 3");
        command("/regen version " + version);
        command("/regen trigger Player");
    }

    // A frame seen from behind the player (F5): the world's players are drawn through the player renderer.
    private class_4597.class_4598 frame() {
        client.field_1690.method_31043(class_5498.field_26666);
        client.render();
        // The returned consumers record drawn vertices per render layer, and callers read them
        // through its drawn map.
        return client.method_22940().method_23000();
    }

    /**
     * Vertices drawn under the layer for the local player's current skin texture, so a skin change
     * moves them to another key.
     */
    private List<float[]> skinVertices(class_4597.class_4598 consumers) {
        return consumers.drawn.get(class_1921.method_23580(client.field_1724.method_3117()));
    }

    /**
     * Trophy items across the main inventory, summing stack sizes.
     */
    private int trophies() {
        class_1792 trophy = RegenerationBlocks.REGEN_TROPHY_BLOCK.method_8389();
        return player.method_31548().main.stream().filter(s -> s.method_7909() == trophy).mapToInt(class_1799::method_7947).sum();
    }

    /**
     * Info output taken before a stop must match word for word after a restart on the same world
     * folder, and the version and EP must survive too. Server and player are replaced on each
     * start, so both fields are reassigned. A server on a new folder inside the world sees a
     * mortal again, so the data is kept per world folder.
     */
    @Test
    void timeLordDataLastsAcrossAServerStopAndStart() {
        command("/regen add Player 5");
        command("/regen flamecolor 10 20 30");
        command("/regen version watcher");
        command("/regen ep Player set 7");
        // Cleared so the messages read back hold only the info output.
        player.messages.clear();
        command("/regen info");
        List<String> before = messages();
        server.stop();
        server = new MinecraftServer(worldDir);
        server.start();
        player = server.join("Player");
        command("/regen info");
        assertEquals(before, messages());
        assertEquals("watcher", RegenerationComponents.get(player).getRegenerationVersion());
        assertEquals(7, RegenerationComponents.get(player).getEvolutionPoints());
        server.stop();
        server = new MinecraftServer(worldDir.resolve("other"));
        server.start();
        player = server.join("Player");
        command("/regen info");
        assertEquals("✦ Player is not a Time Lord.", lastMessage());
    }

    /**
     * Only survive_100 pays out a trophy. grantAdvancement returns true the first time and false
     * on the repeat, and the repeat gives no second trophy. For a guest whose every slot holds one
     * class_1802.field_33400 stack, the trophy instead shows up as an item entity in the world.
     */
    @Test
    void survived100GivesOneTrophyAndNoOtherGrantDoes() {
        RegenerationHelper.grantAdvancement(player, "regeneration/beyond_12", "beyond_12");
        RegenerationHelper.grantAdvancement(player, "regeneration/survive_3", "survived_3");
        assertEquals(0, trophies());
        assertTrue(RegenerationHelper.grantAdvancement(player, "regeneration/survive_100", "survived_100"));
        assertFalse(RegenerationHelper.grantAdvancement(player, "regeneration/survive_100", "survived_100"));
        assertEquals(1, trophies());

        class_3222 full = server.join("Guest");
        java.util.Collections.fill(full.method_31548().main, new class_1799(class_1802.field_33400));
        RegenerationHelper.grantAdvancement(full, "regeneration/survive_100", "survived_100");
        assertTrue(server.world.entities.stream().anyMatch(e -> e instanceof class_1542 item
                && item.method_6983().method_7909() == RegenerationBlocks.REGEN_TROPHY_BLOCK.method_8389()), "dropped at the full player's feet");
    }

    /**
     * One tick after the trigger, method_5660(true) on the client player does not make method_5715
     * report sneaking. After skip the same flag shows without being set again.
     */
    @Test
    void theLocalPlayerDoesNotSneakWhileTheAnimationPlays() {
        regenerate("default");
        tick(1);
        client.field_1724.method_5660(true);
        assertFalse(client.field_1724.method_5715());
        command("/regen skip");
        assertTrue(client.field_1724.method_5715());
    }

    /**
     * The window image is captured before and after the logo is drawn, and the changed pixels give
     * its bounds. Exactly one texture is bound, and its id starts with the title logo path.
     */
    @Test
    void theTitleLogoIsTheModsAtTheComputedWidth() {
        class_1041 window = client.method_22683();
        int w = window.image.getWidth(), h = window.image.getHeight();
        int[] before = window.image.getRGB(0, 0, w, h, null, 0, w);
        class_332 context = new class_332(client);
        new class_8020().method_49376(context, window.method_4486(), 1);
        assertEquals(1, context.textures.size());
        assertTrue(context.textures.get(0).toString().startsWith("regeneration:textures/gui/title/regen_"), "the day's logo: " + context.textures);
        int[] after = window.image.getRGB(0, 0, w, h, null, 0, w);
        // Bounds start inverted so the first changed pixel sets them. From the scale of 2: left is
        // (427 - 380) / 2 = 23 by integer division, doubled to 46; right is 46 + 760 - 1 = 805;
        // top is 10 * 2 = 20; bottom is 20 + 126 - 1 = 145.
        int left = w, right = -1, top = h, bottom = -1;
        // Flat index i is column i % w and row i / w of the w-wide image.
        for (int i = 0; i < after.length; i++) {
            if (after[i] == before[i]) continue;
            left = Math.min(left, i % w);
            right = Math.max(right, i % w);
            top = Math.min(top, i / w);
            bottom = Math.max(bottom, i / w);
        }
        // min(427 - 20, 380) = 380 wide, 380 * 172 / 1024 = 63 high, centred, 10 down; GUI scale 2.
        assertArrayEquals(new int[] {46, 805, 20, 145}, new int[] {left, right, top, bottom});
    }

    /**
     * The first frame after the trigger loads the regen_0 animation, which has no Head sample at
     * time 0. After skip, the first method_17087 call leaves field_3398.field_3675 at 0, a single
     * reset, and the second call follows the 30 passed in as its radian value.
     */
    @Test
    void theModelLoadsTheVersionsAnimationOnceAndIsResetOnceAfterIt() {
        regenerate("regen_0");
        tick(1);
        frame();
        assertTrue(RegenKeyframeAnimator.isLoaded("animation.model.regen_0"));
        assertNull(RegenKeyframeAnimator.sample("animation.model.regen_0", "Head", 0));
        command("/regen skip");
        class_591<class_742> model = client.playerRenderer.method_4038();
        model.method_17087(client.field_1724, 0, 0, 0, 30, 0);
        assertEquals(0, model.field_3398.field_3675);
        model.method_17087(client.field_1724, 0, 0, 0, 30, 0);
        assertEquals(Math.toRadians(30), model.field_3398.field_3675, 1e-6);
    }

    /**
     * The skin vertices' height is measured upright and again posed. test_pose is loaded under the
     * watcher animation name before the trigger, so ten ticks in its keyframes drive the model.
     * field_3401 and field_3486 end at -45 degrees, field_3398 at 45 and field_27433 at 0, and the
     * drawn model must be under two thirds of its upright height.
     */
    @Test
    void theModelTakesThePoseOfTheKeyframesAndTheRootTurns() {
        float upright = height(skinVertices(frame()));
        // Posing art: test_pose holds keyframes for this version's animation (the shipped file is a blank placeholder).
        RegenKeyframeAnimator.load(new class_2960("regeneration", "animations/test_pose.animation.json"), "animation.model.regen_watcher");
        regenerate("watcher");
        tick(10);
        float posed = height(skinVertices(frame()));
        class_591<class_742> model = client.playerRenderer.method_4038();
        assertEquals(Math.toRadians(-45), model.field_3401.field_3654, 1e-5);
        assertEquals(model.field_3401.field_3654, model.field_3486.field_3654);
        assertEquals(Math.toRadians(45), model.field_3398.field_3675, 1e-5);
        assertEquals(0, model.field_27433.field_3654);
        assertTrue(posed < upright / 1.5f, upright + " upright, " + posed + " rolled");
    }

    /**
     * Vertical extent of the vertices, the largest y minus the smallest; throws on an empty list.
     */
    private static float height(List<float[]> vertices) {
        double[] ys = vertices.stream().mapToDouble(v -> v[1]).toArray();
        return (float) (Arrays.stream(ys).max().orElseThrow() - Arrays.stream(ys).min().orElseThrow());
    }

    /**
     * The vertex count with no regeneration is the baseline for troughton's extra heads. Watcher
     * must register and draw a texture with id watcher_skin_loaded. Bypass turns off the grace
     * period the first skip started before triggering again. With the default version, 300 ticks
     * in, a frame must add to the global tessellator's drawn list.
     */
    @Test
    void eachVersionDrawsItsEffectAfterThePlayer() {
        int alone = skinVertices(frame()).size();
        regenerate("troughton");
        tick(20);
        assertEquals(alone + 4 * 24, skinVertices(frame()).size()); // four heads of one cube (24 vertices) each
        command("/regen skip");
        command("/regen version watcher");
        command("/regen bypass on");
        command("/regen trigger Player");
        tick(20);
        class_2960 watcher = new class_2960("regeneration", "watcher_skin_loaded");
        assertFalse(frame().drawn.get(class_1921.method_23580(watcher)).isEmpty());
        assertTrue(client.method_1531().textures.containsKey(watcher));
        command("/regen skip");
        command("/regen version default");
        command("/regen trigger Player");
        tick(300);
        int drawn = class_289.method_1348().drawn.size();
        frame();
        assertTrue(class_289.method_1348().drawn.size() > drawn);
    }

    /**
     * Skin index n maps to timelord_skin_(n+1).png, so index 0 shows timelord_skin_1.png, and the
     * model is slim or default according to RegenerationSkins.isSlim. skinreset restores the
     * texture and model recorded before the regeneration.
     */
    @Test
    void aSyncedSkinIndexChangesTheReportedSkinAndModel() {
        class_746 self = client.field_1724;
        class_2960 own = self.method_3117();
        String ownModel = self.method_3121();
        regenerate("default");
        command("/regen skip");
        int n = RegenerationComponents.get(player).getSkinIndex();
        assertEquals(new class_2960("regeneration", "textures/skins/timelord_skin_" + (n + 1) + ".png"), self.method_3117());
        assertEquals(RegenerationSkins.isSlim(n) ? "slim" : "default", self.method_3121());
        command("/regen skinreset");
        assertEquals(own, self.method_3117());
        assertEquals(ownModel, self.method_3121());
    }
}

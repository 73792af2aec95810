/*
 * Covers the Mr Smith block. Placing it fills a frame of proxy blocks, and a chat phrase said near
 * it opens it while a second phrase closes it. Using a proxy while it is open brings up a
 * structure screen whose Apply locates a structure and answers in chat. Timers and distance close
 * it, except in roleplay mode. Server and client block entities are read separately so a test can
 * check what reached the client.
 */
package com.alledor.regeneration.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alledor.regeneration.GameTestBase;
import com.alledor.regeneration.block.entity.MrSmithBlockEntity;
import com.alledor.regeneration.client.gui.MrSmithStructureScreen;
import com.alledor.regeneration.sound.RegenerationSounds;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2767;
import net.minecraft.class_364;
import net.minecraft.class_3414;
import net.minecraft.class_4185;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import software.bernie.geckolib.core.animation.RawAnimation;

class MrSmithTest extends GameTestBase {
    final class_2338 pos = new class_2338(2, 64, 0);

    @BeforeEach
    void placeMrSmith() {
        player.method_5859(0.5, 64, 0.5);
        // The block is placed 1.5 blocks east of the player along x, which the facing check relies
        // on.
        player.placeBlock(pos, new class_1799(RegenerationBlocks.MR_SMITH_BLOCK), class_2350.field_11034);
    }

    MrSmithBlockEntity onServer() { return (MrSmithBlockEntity) player.method_51469().method_8321(pos); }

    MrSmithBlockEntity onClient() { return (MrSmithBlockEntity) client.field_1687.method_8321(pos); }

    boolean heard(class_3414 sound) {
        // The theme counts only when a sound packet for it reached the player's connection,
        // whereas the close sound is looked up in the server world's sound list.
        return player.field_13987.packets.stream().anyMatch(p -> p instanceof class_2767 s && s.sound().comp_349() == sound);
    }

    boolean closeSoundPlayed() { return player.method_51469().sounds.stream().anyMatch(s -> s.sound() == RegenerationSounds.MR_SMITH_CLOSE); }

    /**
     * Needs Mr Smith already open. It uses the proxy 2 up and one step toward -z, types the name
     * one character at a time, applies it, and ticks once so the reply arrives as the last chat
     * message.
     */
    String ask(String structure) {
        player.useBlock(pos.method_10069(0, 2, -1));
        for (char c : structure.toCharArray()) client.field_1755.charTyped(c, 0);
        click("Apply");
        tick(1);
        return lastMessage();
    }

    void click(String label) {
        // Clicks the centre of the first button with that label; if no button matches, nothing
        // happens.
        for (class_364 c : client.field_1755.children)
            if (c instanceof class_4185 b && b.getMessage().getString().equals(label)) {
                client.field_1755.method_25402(b.x + b.width / 2, b.y + b.height / 2, 0);
                return;
            }
    }

    @Test
    void placingFillsTheFrameWithProxiesFacingThePlayer() {
        // The block faces west, toward the player at the lower x.
        assertEquals(class_2350.field_11039, client.field_1687.method_8320(pos).method_11654(MrSmithBlock.FACING));
        // The frame is 3 high and 3 wide along z at the base's x. The base cell at level 0 centre
        // is skipped, and each of the other 8 cells must hold a proxy whose LEVEL equals its
        // height.
        for (int level = 0; level < 3; level++)
            for (int dz = -1; dz <= 1; dz++) {
                if (level == 0 && dz == 0) continue;
                class_2680 proxy = client.field_1687.method_8320(pos.method_10069(0, level, dz));
                assertTrue(proxy.method_27852(RegenerationBlocks.MR_SMITH_PROXY_BLOCK));
                assertEquals(level, proxy.method_11654(MrSmithProxyBlock.LEVEL));
            }
        // The frame takes no space behind the base along x.
        assertTrue(player.method_51469().method_8320(pos.method_10069(1, 0, 0)).method_26215());
    }

    @Test
    void theCallOpensMrSmithAndTheCloseCallClosesHim() {
        server.chat(player, "Mr Smith I need you");
        assertEquals("@MrSmith - Yes Player", lastMessage());
        // The call phrase is consumed: it gets a named reply and is not shown as ordinary chat.
        assertFalse(messages().stream().anyMatch(m -> m.contains("I need you")));
        assertTrue(heard(RegenerationSounds.MR_SMITH_THEME));
        assertTrue(onClient().isOpen());
        server.chat(player, "mr smith close");
        assertFalse(onClient().isOpen());
        assertTrue(closeSoundPlayed());
    }

    @Test
    void theCallFartherThanThreeBlocksIsPlainChat() {
        // At x 6.5 the player is out of reach of the call, so the phrase is sent as normal chat.
        player.method_5859(6.5, 64, 0.5);
        server.chat(player, "mr smith i need you");
        assertEquals("<Player> mr smith i need you", lastMessage());
        assertFalse(onServer().isOpen());
    }

    @Test
    void usingAProxyOpensTheScreenWhereTabCompletesAndApplyLocates() {
        player.useBlock(pos);
        // Using the block while Mr Smith is closed opens no screen.
        assertNull(client.field_1755);
        server.chat(player, "mr smith i need you");
        player.useBlock(pos.method_10069(0, 2, 1));
        assertInstanceOf(MrSmithStructureScreen.class, client.field_1755);
        for (char c : "plai".toCharArray()) client.field_1755.charTyped(c, 0);
        // 258 is GLFW's Tab key code; Tab completes "plai" to the plains village.
        client.field_1755.method_25404(258, 0, 0);
        click("Apply");
        tick(1);
        assertNull(client.field_1755);
        // The reply reports y as 0, with x and z of either sign.
        assertTrue(lastMessage().matches("@MrSmith - Found it\\. village plains is at -?\\d+, 0, -?\\d+\\."), lastMessage());
    }

    @Test
    void unknownAndUngeneratedStructuresAreRefused() {
        server.chat(player, "mr smith i need you");
        assertEquals("@MrSmith - I don't recognise that structure.", ask("timelord hut"));
        assertEquals("@MrSmith - I couldn't find one nearby.", ask("nether fortress"));
        // A namespaced id is accepted as typed and echoed back unchanged.
        assertTrue(ask("minecraft:mansion").startsWith("@MrSmith - Found it. minecraft:mansion is at "));
    }

    @Test
    void anOpenScreenHoldsTheCloseTimerAndClosingItRestartsIt() {
        server.chat(player, "mr smith i need you");
        player.useBlock(pos);
        // Across 1300 ticks with the screen open, Mr Smith stays open.
        tick(1300);
        assertTrue(onServer().isOpen());
        // 256 is GLFW's Escape key code, which closes the screen. The timer then restarts: still
        // open after 1100 more ticks, but closed within the next 200.
        client.field_1755.method_25404(256, 0, 0);
        tick(1100);
        assertTrue(onServer().isOpen());
        tick(200);
        assertFalse(onClient().isOpen());
    }

    @Test
    void aScreenOpenedOutOfReachHoldsNothing() {
        server.chat(player, "mr smith i need you");
        // Opened 20 blocks away, the screen is not counted as a viewer on the server, so it cannot
        // hold the timer.
        player.method_5859(20.5, 64, 0.5);
        client.method_1507(new MrSmithStructureScreen(pos));
        tick(1);
        assertFalse(onServer().hasGuiViewers());
    }

    @Test
    void walkingAwayClosesItButNotInRoleplayMode() {
        server.chat(player, "mr smith i need you");
        player.method_5859(20.5, 64, 0.5);
        // Twenty ticks out of reach are enough to close Mr Smith.
        tick(20);
        assertFalse(onClient().isOpen());
        assertTrue(closeSoundPlayed());

        command("/regen config roleplay true");
        player.method_5859(0.5, 64, 0.5);
        server.chat(player, "mr smith i need you");
        player.method_5859(20.5, 64, 0.5);
        // With roleplay on, 1500 ticks at the same distance leave it open.
        tick(1500);
        assertTrue(onClient().isOpen());
    }

    @Test
    void drawingRunsTheAnimationControllerOfTheClientBlockEntity() {
        server.chat(player, "mr smith i need you");
        client.render();
        var controller = onClient().getAnimatableInstanceCache().getManagerForId(0).getAnimationControllers().get("open_close");
        // Opening makes the client controller play and hold the open animation; closing clears it
        // to null.
        assertEquals(RawAnimation.begin().thenPlayAndHold("Open Animation"), controller.getCurrentRawAnimation());
        server.chat(player, "mr smith close");
        client.render();
        assertNull(controller.getCurrentRawAnimation());
    }
}

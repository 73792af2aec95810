/*
 * Exercises the regen chamber. Placing it fills a 3×3×3 cube around the base with proxies and
 * pushes a player standing there out, and using any part cycles the doors. A player inside with
 * both doors shut is locked in, and a Time Lord then gets the skill tree screen. Other checks
 * cover doors closing by distance, collision, break protection while someone is inside, and door
 * state reaching the client and surviving a rejoin.
 */
package com.alledor.regeneration.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alledor.regeneration.GameTestBase;
import com.alledor.regeneration.block.entity.RegenChamberBlockEntity;
import com.alledor.regeneration.client.gui.RegenChamberSkillTreeScreen;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_7923;
import net.minecraft.class_2960;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import software.bernie.geckolib.core.animation.RawAnimation;

class RegenChamberTest extends GameTestBase {
    final class_2338 base = new class_2338(0, 64, 0);
    class_3218 world;

    @BeforeEach
    void placeChamberOnThePlayer() {
        world = player.method_51469();
        player.method_5859(0.5, 64, 0.5);
        player.placeBlock(base, new class_1799(RegenerationBlocks.REGEN_CHAMBER_BLOCK), class_2350.field_11035);
    }

    RegenChamberBlockEntity onServer() { return (RegenChamberBlockEntity) world.method_8321(base); }

    RegenChamberBlockEntity onClient() { return (RegenChamberBlockEntity) client.field_1687.method_8321(base); }

    /**
     * Reads the client copy: L or R for each open door and a dash for each shut one, so "L-" means
     * only the left door is open.
     */
    String doors() { return (onClient().isLeftDoorOpen() ? "L" : "-") + (onClient().isRightDoorOpen() ? "R" : "-"); }

    /**
     * Moves back to the base's centre spot, the spot that placing the chamber pushed the player
     * out of.
     */
    void stepInside() { player.method_5859(0.5, 64, 0.5); }

    @Test
    void placingFillsTheCubePushesThePlayerOutAndUsingCyclesTheDoors() {
        // The player ends at x 2.5, just outside the cube's edge at x +1.
        assertEquals(2.5, player.method_23317());
        int proxies = 0;
        for (class_2338 p : class_2338.method_10097(base.method_10069(-1, 0, -1), base.method_10069(1, 2, 1)))
            if (client.field_1687.method_8320(p).method_27852(RegenerationBlocks.REGEN_CHAMBER_PROXY_BLOCK)) proxies++;
        // The cube has 27 cells; the base holds the block entity, so 26 hold proxies.
        assertEquals(26, proxies);
        // Plain use cycles from shut to left open, to both open, back to shut, and any part
        // advances it. Sneak-use while shut opens both doors at once.
        player.useBlock(base);
        assertEquals("L-", doors());
        player.useBlock(base.method_10069(1, 2, 1));
        assertEquals("LR", doors());
        player.useBlock(base.method_10069(-1, 1, 0));
        assertEquals("--", doors());
        player.method_5660(true);
        player.useBlock(base);
        assertEquals("LR", doors());
    }

    @Test
    void aTimeLordLockedInGetsTheSkillTreeAndEscapesWithSneakUse() {
        command("/regen add Player 12");
        player.useBlock(base);
        stepInside();
        // Closing the doors with the player inside locks the chamber.
        player.useBlock(base);
        assertEquals("--", doors());
        assertTrue(onClient().isLocked());
        // While locked, plain use leaves both doors shut.
        player.useBlock(base);
        assertEquals("--", doors());
        tick(20);
        // The chunk is reloaded between the two waits, and the skill tree screen still opens
        // afterwards.
        world.reloadChunk(base);
        tick(40);
        assertInstanceOf(RegenChamberSkillTreeScreen.class, client.field_1755);
        player.method_5660(true);
        // Sneak-use from inside unlocks the chamber and opens both doors.
        player.useBlock(base);
        assertFalse(onServer().isLocked());
        assertEquals("LR", doors());
    }

    @Test
    void aPlayerWhoIsNoTimeLordIsLockedInWithoutTheSkillTree() {
        player.useBlock(base);
        stepInside();
        player.useBlock(base);
        tick(60);
        assertTrue(onServer().isLocked());
        // Without the regenerations the lock still happens, but no screen opens.
        assertNull(client.field_1755);
    }

    @Test
    void doorsCloseWhenNobodyIsNearButNotInRoleplayMode() {
        player.useBlock(base);
        tick(40);
        // With the player near, the open door stays open for 40 ticks.
        assertEquals("L-", doors());
        player.method_5859(5.5, 64, 0.5);
        // At x 5.5, 20 ticks are enough for the door to close.
        tick(20);
        assertEquals("--", doors());

        command("/regen config roleplay true");
        player.method_5859(2.5, 64, 0.5);
        player.useBlock(base);
        player.method_5859(20.5, 64, 0.5);
        tick(200);
        // With roleplay on, 200 ticks at 20 blocks leave the door open.
        assertEquals("L-", doors());
    }

    @Test
    void collisionFollowsTheDoors() {
        class_2338 front = base.method_10069(0, 1, -1);
        class_2680 state = world.method_8320(front);
        // The front-centre part one step toward -z has one collision box while shut and none once
        // the first use opens the left door.
        assertEquals(1, state.method_26204().method_9549(state, world, front, null).method_1090().size());
        player.useBlock(base);
        assertTrue(state.method_26204().method_9549(state, world, front, null).method_1090().isEmpty());
    }

    @Test
    void noPartBreaksWhileAPlayerIsInside() {
        player.method_31548().main.set(0, new class_1799(class_7923.field_41178.method_10223(new class_2960("minecraft:diamond_pickaxe"))));
        stepInside();
        // With the player inside, neither a proxy nor the base breaks, and the proxy stays in
        // place.
        assertFalse(player.breakBlock(base.method_10069(1, 2, 1)));
        assertFalse(player.breakBlock(base));
        assertTrue(world.method_8320(base.method_10069(1, 2, 1)).method_27852(RegenerationBlocks.REGEN_CHAMBER_PROXY_BLOCK));
        player.method_5859(3.5, 64, 0.5);
        // Once the player is outside, breaking one proxy removes every block from the client
        // world.
        assertTrue(player.breakBlock(base.method_10069(1, 2, 1)));
        assertTrue(client.field_1687.blocks.isEmpty());
    }

    @Test
    void doorStateReachesTheClientAndSurvivesRejoiningThroughNbt() {
        player.useBlock(base);
        client.render();
        var controllers = onClient().getAnimatableInstanceCache().getManagerForId(0).getAnimationControllers();
        // A left-door-only state must start just the left controller.
        assertEquals(RawAnimation.begin().thenPlayAndHold("Open leftr door"), controllers.get("left_door").getCurrentRawAnimation());
        assertNull(controllers.get("right_door").getCurrentRawAnimation());
        server.leave(player);
        // Rejoining gives a fresh player, so the field must be replaced; the door state is read
        // back from the client copy.
        player = server.join("Player");
        assertTrue(onClient().isLeftDoorOpen());
        assertFalse(onClient().isRightDoorOpen());
    }
}

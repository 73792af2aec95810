/*
 * Drives the regeneration cycle end to end through the server, client and player that GameTestBase
 * provides. Chat commands set up the Time Lord data, then hit() or the force key starts the
 * pending or regenerating state, and tick(n) advances time before each assertion. The assertions
 * read RegenerationData, the client caches, sounds, messages and advancements. Each test checks
 * state after a fixed number of ticks, so these counts fix the durations the mod must keep; if a
 * version's length or the pending timer changes, the counts here must change with it.
 */
package com.alledor.regeneration.regen;

import static org.junit.jupiter.api.Assertions.*;

import com.alledor.regeneration.GameTestBase;
import com.alledor.regeneration.RegenerationModClient;
import com.alledor.regeneration.client.RegenAnimationController;
import com.alledor.regeneration.component.RegenerationComponents;
import com.alledor.regeneration.component.RegenerationData;
import com.alledor.regeneration.network.ClientRegenerationCache;
import com.alledor.regeneration.network.ClientSkinCache;
import com.alledor.regeneration.sound.RegenerationSounds;
import java.util.Set;
import net.minecraft.*;
import org.junit.jupiter.api.Test;

class RegenerationCycleTest extends GameTestBase {
    /**
     * Fetched again on every call, so it follows the player field after server.respawn replaces
     * that field.
     */
    private RegenerationData data() { return RegenerationComponents.get(player); }

    /**
     * Uses class_8111.GENERIC when there is no attacker and PLAYER_ATTACK when there is one, so a
     * test can tell another player's hit from a plain one. It returns what player.method_5643
     * returns: false for the hits here that start or continue a regeneration, and true for those
     * after which method_6032 reads 0.
     */
    private boolean hit(class_3222 attacker, float amount) {
        return player.method_5643(new class_1282(attacker == null ? class_8111.GENERIC : class_8111.PLAYER_ATTACK, attacker), amount);
    }

    /**
     * Holds FORCE_REGENERATE_KEY down across two ticks and then releases it, so each call counts
     * as one press. Those two ticks also pass in the game, on top of the tick(n) counts written in
     * the tests.
     */
    private void pressForceKey() {
        RegenerationModClient.FORCE_REGENERATE_KEY.method_23481(true);
        tick(2);
        RegenerationModClient.FORCE_REGENERATE_KEY.method_23481(false);
    }

    private boolean granted(class_3222 p, String name, String criterion) {
        // The advancement id is regeneration:regeneration/<name>. The granted map is read with an
        // empty-set default, so an advancement with no progress entry gives false rather than a
        // null set.
        class_161 a = server.method_3851().method_12896(new class_2960("regeneration", "regeneration/" + name));
        return p.method_14236().granted.getOrDefault(a, Set.of()).contains(criterion);
    }

    private boolean played(class_3414 sound) {
        // Matches the sound by reference and searches every packet in the list, so a sound sent
        // earlier in the test still counts.
        return player.field_13987.packets.stream().anyMatch(p -> p instanceof class_2767 s && s.sound().comp_349() == sound);
    }

    private boolean stopped(class_3414 sound) {
        // Matches on class_2770's soundId equalling the sound's method_14833(), where played()
        // compares sound objects.
        return player.field_13987.packets.stream().anyMatch(p -> p instanceof class_2770 s && s.soundId().equals(sound.method_14833()));
    }

    @Test
    void fatalHitPendsThenRegeneratesAndCompletes() {
        command("/regen add Player 3");
        command("/regen quality standard");
        // With three regenerations left, a hit of 100 returns false and leaves the data pending on
        // both the server and ClientRegenerationCache.
        assertFalse(hit(null, 100));
        RegenerationData d = data();
        assertTrue(d.isPending() && ClientRegenerationCache.isPending());
        assertEquals(4f, player.method_6032());
        assertTrue(player.method_6059(class_1294.field_5898));
        assertEquals(20, player.method_7344().method_7586());
        assertSame(RegenerationSounds.HAND_GLOW, server.world.sounds.get(server.world.sounds.size() - 1).sound());
        // Within 600 ticks of pending, the last world sound moves from HAND_GLOW to CRITICAL_STAGE
        // and the regeneration starts, spending one of the three.
        tick(500);
        assertSame(RegenerationSounds.CRITICAL_STAGE, server.world.sounds.get(server.world.sounds.size() - 1).sound());
        tick(100);
        assertTrue(d.isRegenerating() && ClientRegenerationCache.isRegenerating());
        assertEquals(2, d.getRegenerationCount());
        assertEquals(255, player.statusEffects.get(class_1294.field_5909).method_5578());
        assertTrue(played(RegenerationSounds.getRegenSound("default")));
        assertEquals("default", RegenAnimationController.getCurrentVersion());
        assertEquals(class_5498.field_26666, client.field_1690.method_31044());
        tick(20);
        assertEquals("Regenerating... 2 regenerations remaining.", lastMessage());
        // Counting from the first regenerating check, 20 + 519 = 539 ticks leave the skin index at
        // -1 and the 540th tick sets it. ClientSkinCache then holds the same index under
        // player.method_5667().
        tick(519);
        assertEquals(-1, d.getSkinIndex());
        tick(1);
        assertNotEquals(-1, d.getSkinIndex());
        assertEquals(d.getSkinIndex(), ClientSkinCache.get(player.method_5667()));
        // 541 more ticks, 1081 after that check, end the regeneration: the regen sound is stopped,
        // the grace period opens and method_31044 is back at field_26664.
        tick(541);
        assertFalse(d.isRegenerating());
        assertEquals("Regeneration complete. 2 regenerations remaining.", lastMessage());
        assertEquals(20f, player.method_6032());
        assertFalse(player.method_6059(class_1294.field_5909));
        assertTrue(stopped(RegenerationSounds.getRegenSound("default")));
        assertTrue(d.isInGracePeriod());
        assertNull(RegenAnimationController.getCurrentAnimation());
        assertEquals(class_5498.field_26664, client.field_1690.method_31044());
    }

    @Test
    void punchingNewBlocksDelaysPendingUpToTheLimit() {
        command("/regen add Player 3");
        hit(null, 100);
        // Punching the same block twice extends only once, giving 1200. Reaching 2400 after three
        // extensions means each extension adds 600.
        player.attackBlock(new class_2338(1, 0, 0));
        player.attackBlock(new class_2338(1, 0, 0));
        assertEquals(1200, data().getPendingTimer());
        // A block punched while slot 0 holds class_1802.field_8620 does not extend the timer and
        // does not use up that position, since the same block at 2,0,0 extends once the slot is
        // empty.
        player.method_31548().main.set(0, new class_1799(class_1802.field_8620));
        player.attackBlock(new class_2338(2, 0, 0));
        assertEquals(1200, data().getPendingTimer());
        player.method_31548().main.set(0, class_1799.field_8037);
        player.attackBlock(new class_2338(2, 0, 0));
        // max_delay is granted with the third extension, when ClientRegenerationCache also shows 3
        // used; a fourth new block is refused with a message and the timer stays at 2400.
        assertFalse(granted(player, "max_delay", "maxed_delays"));
        player.attackBlock(new class_2338(3, 0, 0));
        assertTrue(granted(player, "max_delay", "maxed_delays"));
        assertEquals(3, ClientRegenerationCache.getPendingExtensionsUsed());
        player.attackBlock(new class_2338(4, 0, 0));
        assertEquals(2400, data().getPendingTimer());
        assertEquals("You can't delay your regeneration any further...", lastMessage());
    }

    @Test
    void forceKeyPendsThenSkipsTheCountdown() {
        command("/regen add Player 3");
        // The first press only pends. A second press while pending starts regenerating at once and
        // spends one regeneration (3 to 2); a third press is refused.
        pressForceKey();
        assertTrue(data().isPending());
        pressForceKey();
        assertTrue(data().isRegenerating());
        assertEquals(2, data().getRegenerationCount());
        pressForceKey();
        assertEquals("You are already regenerating.", lastMessage());
    }

    @Test
    void forceKeyRefusalsSayWhy() {
        // Without /regen add the player is not a Time Lord, which is the first refusal.
        pressForceKey();
        assertEquals("You are not a Time Lord.", lastMessage());
        // set 1 with regen_0, two presses and 322 ticks run one full regeneration and spend the
        // only one, so the next press meets the zero-count refusal.
        command("/regen set Player 1");
        command("/regen version regen_0");
        pressForceKey();
        pressForceKey();
        tick(322);
        pressForceKey();
        assertEquals("You have no regenerations remaining.", lastMessage());
        // add 1 gets past the count check to the grace period. The message reads 2:59 (179 s), and
        // 3480 ticks later it reads 5s, 174 s at 20 ticks a second; the refused press does not
        // start pending.
        command("/regen add Player 1");
        pressForceKey();
        assertEquals("Grace Period \u2014 can't regen yet. 2:59 left.", lastMessage());
        tick(3480);
        pressForceKey();
        assertEquals("Grace Period \u2014 can't regen yet. 5s left.", lastMessage());
        assertFalse(data().isPending());
    }

    @Test
    void dyingMidSequenceKillsAndRefundsOnlyWhatWasSpent() {
        command("/regen add Player 3");
        // A second lethal hit 10 ticks into pending returns true and leaves the count at 3, since
        // pending has spent nothing yet; it also stops HAND_GLOW.
        hit(null, 100);
        tick(10);
        assertTrue(hit(null, 100));
        assertEquals(0f, player.method_6032());
        assertEquals(3, data().getRegenerationCount());
        assertFalse(data().isPending());
        assertTrue(granted(player, "died_pending", "died_pending"));
        assertTrue(stopped(RegenerationSounds.HAND_GLOW));

        player = server.respawn(player);
        // After respawn two presses spend one (3 to 2), and dying while regenerating gives it back
        // and clears the regenerating state on server and client. The class_1294.field_5909 effect
        // is checked only after one more tick.
        pressForceKey();
        pressForceKey();
        assertEquals(2, data().getRegenerationCount());
        assertTrue(hit(null, 100));
        assertEquals(3, data().getRegenerationCount());
        assertFalse(data().isRegenerating() || ClientRegenerationCache.isRegenerating());
        assertNull(RegenAnimationController.getCurrentAnimation());
        assertTrue(stopped(RegenerationSounds.getRegenSound("default")));
        assertTrue(granted(player, "died_regenerating", "died_regenerating"));
        tick(1);
        assertFalse(player.method_6059(class_1294.field_5909));
    }

    @Test
    void lastIncarnationDiesForGoodAndEveryoneReadsIt() {
        class_3222 other = server.join("Other");
        // add 1 followed by set 0 leaves a Time Lord with nothing left, so the hit kills. The
        // player loses the Time Lord flag, and the final line reaches both this player and Other.
        command("/regen add Player 1");
        command("/regen set Player 0");
        assertTrue(hit(null, 100));
        assertTrue(messages().contains("Your regenerative energy is exhausted. This is the end."));
        assertFalse(data().isTimelord());
        String last = "Player has lived through all twelve incarnations -- this was the last.";
        assertEquals(last, lastMessage());
        assertEquals(last, other.messages.get(other.messages.size() - 1).getString());
    }

    @Test
    void deathInTheGracePeriodIsPlainDeathAndRespawnKeepsTheData() {
        command("/regen add Player 3");
        command("/regen version regen_0");
        // A full regen_0 regeneration (two presses, 322 ticks) opens the grace period, where a
        // lethal hit returns true and adds no message and no pending state.
        pressForceKey();
        pressForceKey();
        tick(322);
        int messagesBefore = messages().size();
        assertTrue(hit(null, 100));
        assertEquals(messagesBefore, messages().size());
        assertFalse(data().isPending());
        // server.respawn yields a player that server.method_3760().method_14602 finds by
        // method_5667(), and the client gets a new class_746. Both the component and the client
        // cache still carry the Time Lord state with 2 left.
        class_746 oldClientPlayer = client.field_1724;
        player = server.respawn(player);
        assertSame(player, server.method_3760().method_14602(player.method_5667()));
        assertNotSame(oldClientPlayer, client.field_1724);
        assertTrue(data().isTimelord() && ClientRegenerationCache.isTimelord());
        assertEquals(2, ClientRegenerationCache.getRegenerationCount());
    }

    @Test
    void otherPlayersHitsAreReducedAndALethalOneKillsMidSequence() {
        class_3222 other = server.join("Other");
        command("/regen add Player 3");
        pressForceKey();
        // During pending, a 2.5 hit from Other returns false and leaves method_6032 at 2.
        assertFalse(hit(other, 2.5f));
        assertEquals(2f, player.method_6032());
        pressForceKey();
        // While regenerating, a hit of 2 takes 2 down to 0.5, so only 1.5 (three quarters of it)
        // lands. A hit of 100 still kills and ends the regeneration.
        hit(other, 2);
        assertEquals(0.5f, player.method_6032());
        assertTrue(hit(other, 100));
        assertEquals(0f, player.method_6032());
        assertFalse(data().isRegenerating());
        assertTrue(granted(player, "died_regenerating", "died_regenerating"));
    }

    @Test
    void livingRespawnResumesTheRegenerationUnderWay() {
        command("/regen add Player 3");
        command("/regen version regen_0");
        command("/regen quality standard");
        pressForceKey();
        pressForceKey();
        // Respawning 100 ticks in does not restart the regeneration: it still ends on the 321st
        // tick after the second press (100 + 1 + 219 + 1), the point the 322-tick waits in other
        // tests cover.
        tick(100);
        player = server.respawn(player);
        assertTrue(data().isRegenerating());
        tick(1);
        assertEquals("regen_0", RegenAnimationController.getCurrentVersion());
        tick(219);
        assertTrue(data().isRegenerating());
        tick(1);
        assertEquals("Regeneration complete. 2 regenerations remaining.", lastMessage());
    }

    @Test
    void qualitiesChangeMaxHealthAndFlameWithoutStacking() {
        command("/regen add Player 3");
        command("/regen version regen_0");
        // bypass on lets the second pair of presses through even though the first regeneration has
        // just opened a grace period.
        command("/regen bypass on");
        command("/regen quality perfect");
        pressForceKey();
        pressForceKey();
        tick(322);
        // perfect leaves method_6063 at 26 and the flame at 0xFFA64D, and class_1294.field_5926 is
        // present one tick after the end.
        assertEquals(26f, player.method_6063());
        assertEquals(0xFFA64D, data().getFlameColorPacked());
        assertEquals("This regeneration feels perfect.", lastMessage());
        tick(1);
        assertTrue(player.method_6059(class_1294.field_5926));
        command("/regen quality failed");
        pressForceKey();
        pressForceKey();
        // /regen skip ends the failed regeneration at once: method_6063 reads 18 and the flame
        // value is below the perfect one.
        command("/regen skip");
        assertEquals(18f, player.method_6063());
        assertTrue(data().getFlameColorPacked() < 0xFFA64D);
        tick(1);
        assertTrue(player.method_6059(class_1294.field_5908));
    }

    @Test
    void masterQualityBeatsTheDrumsAndBringsMadness() {
        class_3222 other = server.join("Other");
        command("/regen add Player 3");
        command("/regen quality master");
        pressForceKey();
        pressForceKey();
        // After skip, Other gets the drums line and the drum beat was sent. field_5916 is absent
        // 6000 ticks after skip and present, together with field_5910, at 6001.
        command("/regen skip");
        assertEquals("Player can hear the never ending drums.", other.messages.get(other.messages.size() - 1).getString());
        assertTrue(played(RegenerationSounds.MASTER_DRUM_BEAT));
        tick(1);
        assertTrue(player.method_6059(com.alledor.regeneration.effect.RegenerationStatusEffects.MADNESS));
        tick(5999);
        assertFalse(player.method_6059(class_1294.field_5916));
        tick(1);
        assertTrue(player.method_6059(class_1294.field_5916) && player.method_6059(class_1294.field_5910));
    }

    @Test
    void advancementsAreGrantedAsTotalsAreReached() {
        command("/regen set Player 100");
        command("/regen bypass on");
        // Each row holds the advancement name, the criterion and the total at which it must first
        // be granted. Every loop checks all five rows, so each advancement must be absent below
        // its total and present from it on. Setting 100 gives exactly enough for the 100 loops,
        // since each pass spends one.
        String[][] goals = {{"survive_3", "survived_3", "3"}, {"survive_8", "survived_8", "8"},
                {"survive_all", "survived_all", "12"}, {"beyond_12", "beyond_12", "13"}, {"survive_100", "survived_100", "100"}};
        for (int total = 1; total <= 100; total++) {
            pressForceKey();
            pressForceKey();
            command("/regen skip");
            for (String[] g : goals)
                assertEquals(total >= Integer.parseInt(g[2]), granted(player, g[0], g[1]), g[0] + " at " + total);
        }
    }

    @Test
    void clientAnimationFollowsPacketsAndHoldsTheCamera() {
        command("/regen add Player 3");
        command("/regen version regen_0");
        pressForceKey();
        pressForceKey();
        assertEquals("animation.model.regen_0", RegenAnimationController.getCurrentAnimation());
        tick(19);
        assertEquals(1.0f, RegenAnimationController.getAnimationTime(player.method_5667()), 1e-4);
        // method_31043 is set to field_26664 and method_5660(true) is applied on the client
        // player; one tick later method_31044 is back at field_26666 and method_5715 is false.
        client.field_1690.method_31043(class_5498.field_26664);
        client.field_1724.method_5660(true);
        tick(1);
        assertEquals(class_5498.field_26666, client.field_1690.method_31044());
        assertFalse(client.field_1724.method_5715());
        assertFalse(client.field_1687.particles.isEmpty());
        // 19 + 1 + 302 = 322 ticks end the regen_0 animation, leaving a model reset for this
        // player to consume.
        tick(302);
        assertNull(RegenAnimationController.getCurrentAnimation());
        assertTrue(RegenAnimationController.consumePendingModelReset(player.method_5667()));
    }

    @Test
    void versionSetsDurationAndSkinChangePoint() {
        command("/regen add Player 3");
        command("/regen version watcher");
        pressForceKey();
        pressForceKey();
        // watcher sets the skin 259 ticks after the second press (258 still -1) and ends at 342
        // (341 still regenerating), where regen_0 ends at 321.
        tick(258);
        assertEquals(-1, data().getSkinIndex());
        tick(1);
        assertNotEquals(-1, data().getSkinIndex());
        tick(82);
        assertTrue(data().isRegenerating());
        tick(1);
        assertFalse(data().isRegenerating());
        // With skinswap off, a full watcher regeneration (343 ticks) leaves the skin index as it
        // was.
        command("/regen skinswap off");
        command("/regen bypass on");
        int skin = data().getSkinIndex();
        pressForceKey();
        pressForceKey();
        tick(343);
        assertEquals(skin, data().getSkinIndex());
    }

    @Test
    void qualityAndEvolutionsShortenTheNextRegeneration() {
        command("/regen add Player 3");
        command("/regen version regen_0");
        command("/regen bypass on");
        command("/regen quality perfect");
        command("/regen skilltree grant biological_twin_hearts_efficiency");
        // After a perfect regeneration and the granted skill, the next regen_0 regeneration ends
        // 251 ticks after its second press (250 still running), against 321 without them.
        pressForceKey();
        pressForceKey();
        tick(322);
        pressForceKey();
        pressForceKey();
        tick(250);
        assertTrue(data().isRegenerating());
        tick(1);
        assertFalse(data().isRegenerating());
    }
}

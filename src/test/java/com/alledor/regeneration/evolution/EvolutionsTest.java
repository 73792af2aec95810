package com.alledor.regeneration.evolution;

import static org.junit.jupiter.api.Assertions.*;

import com.alledor.regeneration.GameTestBase;
import com.alledor.regeneration.client.gui.RegenChamberSkillTreeScreen;
import com.alledor.regeneration.component.RegenerationComponents;
import com.alledor.regeneration.component.RegenerationData;
import com.alledor.regeneration.network.ClientRegenerationCache;
import com.alledor.regeneration.network.RegenerationNetworking;
import java.util.List;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_1282;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1303;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_410;
import net.minecraft.class_5134;
import net.minecraft.class_8111;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Every test begins with Player as a Time Lord holding 12 regenerations.
 */
class EvolutionsTest extends GameTestBase {
    private RegenerationData data;

    @BeforeEach
    void timeLord() {
        command("/regen add Player 12");
        data = RegenerationComponents.get(player);
    }

    /**
     * Renders one frame with the mouse at the given point and returns the text drawn, which
     * includes hover tooltips.
     */
    private List<String> frame(int mouseX, int mouseY) {
        client.mouseX = mouseX;
        client.mouseY = mouseY;
        client.render();
        return client.lastFrame.texts;
    }

    /**
     * The tick after a click lets the server handle what the screen sent before anything is
     * asserted.
     */
    private void click(int x, int y) {
        client.click(x, y);
        tick(1);
    }

    /**
     * Sends the unlock request the way the screen would, so the server-side checks run without any
     * GUI.
     */
    private void unlock(String id) {
        class_2540 buf = PacketByteBufs.create();
        buf.method_10814(id);
        ClientPlayNetworking.send(RegenerationNetworking.UNLOCK_EVOLUTION, buf);
        tick(1);
    }

    private int count(net.minecraft.class_1792 item) {
        return player.method_31548().main.stream().filter(s -> s.method_7909() == item).mapToInt(s -> s.method_7947()).sum();
    }

    @Test
    void experienceLevelsGiveEvolutionPoints() {
        // At 4 levels per EP (see "2/4 levels to next EP" at level 2), 9 levels give 2 EP.
        player.field_7520 = 9;
        tick(20);
        assertEquals(2, data.getEvolutionPoints());
        assertEquals("Your biodata grows more complex -- +2 EP.", lastMessage());
        // Once maxEP is lowered to 3, the next award stops at 3, and the message says it was
        // capped.
        command("/regen config maxEP 3");
        player.field_7520 = 5;
        tick(20);
        player.field_7520 = 17;
        tick(20);
        assertEquals(3, ClientRegenerationCache.getEvolutionPoints());
        assertEquals("Your biodata grows more complex -- +1 EP (capped).", lastMessage());
    }

    @Test
    void skillTreeUnlocksAndRevokesByClicks() {
        command("/regen ep Player set 10");
        player.field_7520 = 2;
        command("/regen skilltree");
        tick(1);
        List<String> texts = frame(0, 0);
        assertTrue(texts.containsAll(List.of("Points left: 10", "2/4 levels to next EP")), texts::toString);
        var image = client.method_22683().image;
        // Compares one colour channel. Pixel coordinates are twice the GUI coordinates used for
        // clicks (213, 120 -> 426, 240).
        assertTrue((image.getRGB(426, 240) & 0xFF) > 2 * (image.getRGB(598, 184) & 0xFF), "the core is unlockable, Temporal still locked");
        // Unlocks the core, Temporal and Time Dilation in turn at 1 EP each (10 -> 7). The first
        // two hand out item rewards.
        click(213, 120);
        click(299, 92);
        click(384, 64);
        assertEquals(7, data.getEvolutionPoints());
        assertEquals(5, count(class_1802.field_8463));
        assertEquals(1, count(class_1802.field_8557));
        assertTrue(ClientRegenerationCache.hasEvolution("temporal_time_dilation"));
        texts = frame(384, 64);
        assertTrue(texts.containsAll(List.of("Points left: 7", "Haste", "Time Dilation", "Unlocked -- Remove (double-click)")), texts::toString);

        click(299, 92);
        click(299, 92);
        // Double-clicking a node that gave a reward does not remove it.
        assertInstanceOf(RegenChamberSkillTreeScreen.class, client.field_1755, "a section with a reward stays");
        click(384, 64);
        click(384, 64);
        // Double-clicking a node without a reward opens a confirmation screen, and the click at
        // 100, 146 confirms it.
        assertInstanceOf(class_410.class, client.field_1755);
        click(100, 146);
        assertInstanceOf(RegenChamberSkillTreeScreen.class, client.field_1755);
        assertFalse(data.hasEvolution("temporal_time_dilation"));
        assertFalse(ClientRegenerationCache.hasEvolution("temporal_time_dilation"));
        // Scrolling down zooms out. The check below relies on Time Dilation landing where Temporal
        // used to be.
        client.field_1755.method_25401(0, 0, -5);
        click(299, 92);
        assertEquals(5, data.getEvolutionPoints(), "zoomed out, Time Dilation sits where Temporal was");
    }

    @Test
    void activeEvolutionsApplyTickPerks() {
        command("/regen skilltree grant *");
        // Sets up a state for each perk to correct: fire, freezing, no air, hunger 10 and health
        // 10.
        player.method_20803(100);
        player.method_32317(140);
        player.method_5855(0);
        player.method_7344().method_7580(10);
        player.method_6033(10);
        // Orbs are placed at 5 and 20 blocks away. Only the near one is pulled, so the pull radius
        // lies between those distances.
        class_1303 near = new class_1303(player.method_37908(), 5, 0, 0, 3), far = new class_1303(player.method_37908(), 20, 0, 0, 3);
        player.method_37908().method_8649(near);
        player.method_37908().method_8649(far);
        tick(100);
        for (var effect : List.of(class_1294.field_5917, class_1294.field_5918, class_1294.field_5923, class_1294.field_5900))
            assertTrue(player.method_6059(effect), effect::toString);
        assertEquals(0, player.fireTicks);
        assertEquals(0, player.frozenTicks);
        assertEquals(300, player.air);
        assertEquals(11, player.method_7344().method_7586());
        assertEquals(11, player.method_6032());
        assertEquals(4.6, player.method_5996(class_5134.field_23723).method_6194(), 1e-9);
        assertTrue(near.method_18798().field_1352 < 0);
        assertEquals(0, far.method_18798().field_1352);

        command("/regen skilltree revoke temporal_accelerated_reflexes");
        tick(1);
        // The attribute goes back to exactly 4.0 one tick after the revoke, so the perk's modifier
        // must be removed rather than left stacked.
        assertEquals(4.0, player.method_5996(class_5134.field_23723).method_6194());
    }

    private class_1309 mob(class_1299<?> type) {
        class_1309 mob = new class_1309(type, player.method_37908());
        player.method_37908().method_8649(mob);
        return mob;
    }

    @Test
    void damagePerksSoftenHitsAndCheatDeathOnce() {
        command("/regen skilltree grant *");
        assertFalse(player.method_5643(new class_1282(class_8111.field_42345, null), 10));
        // A fall of 10 is halved, so health goes 20 -> 15.
        assertEquals(15, player.method_6032(), 1e-4, "fall halved; no critical, so no fifth off");
        player.method_5643(new class_1282(class_8111.field_42345, null), 10);
        // An equal hit during the hurt cool-down deals nothing more.
        assertEquals(15, player.method_6032(), 1e-4, "the halved hit went through vanilla's hurt cool-down");
        assertTrue(player.method_6059(class_1294.field_5907));
        assertFalse(player.method_6059(class_1294.field_5904));
        tick(10);
        player.method_5643(new class_1282(class_8111.GENERIC, null), 10);
        // A generic 10 after the cool-down is not reduced: 15 -> 5.
        assertEquals(5, player.method_6032(), 1e-4);
        assertEquals(1, player.statusEffects.get(class_1294.field_5904).method_5578());
        assertTrue(player.method_6059(class_1294.field_5910));
        player.method_5643(new class_1282(class_8111.GENERIC, null), 100);
        // The fatal hit leaves 1 health instead of killing.
        assertEquals(1, player.method_6032());
        player.method_5643(new class_1282(class_8111.GENERIC, null), 100);
        assertTrue(data.isPending(), "the second fatal hit within the cool-down is not cheated");

        class_1309 mob = mob(class_1299.field_38095);
        // Sixty small hits build the effect on the mob up to amplifier 1.
        for (int i = 0; i < 60; i++) mob.method_5643(new class_1282(class_8111.PLAYER_ATTACK, player), 0.25f);
        assertEquals(1, mob.statusEffects.get(class_1294.field_5909).method_5578());
    }

    @Test
    void bossKillsMayGiveEvolutionPoints() {
        mob(class_1299.field_6119).method_5643(new class_1282(class_8111.PLAYER_ATTACK, player), 20);
        assertEquals(0, data.getEvolutionPoints(), "no Energy Harvest yet");
        command("/regen skilltree grant artron_energy_overflow");
        for (int i = 0; i < 200; i++) mob(class_1299.field_6116).method_5643(new class_1282(class_8111.PLAYER_ATTACK, player), 20);
        int ep = data.getEvolutionPoints();
        // The bounds are loose because the roll is random: about 20 expected from 200 kills.
        assertTrue(ep >= 1 && ep <= 60, "about one kill in ten: " + ep);
        assertEquals(ep, ClientRegenerationCache.getEvolutionPoints());
    }

    @Test
    void minedOreComesOutSmeltedAndSometimesDoubled() {
        command("/regen skilltree grant *");
        var world = player.method_51469();
        // An item already on the ground before the breaking starts must stay raw.
        class_1542 old = new class_1542(world, 0.5, 64.5, 0.5, new net.minecraft.class_1799(class_1802.field_33400));
        world.method_8649(old);
        tick(5);
        for (int i = 0; i < 60; i++) {
            world.method_8501(new class_2338(i * 4, 64, 0), class_2246.field_10212.method_9564());
            player.breakBlock(new class_2338(i * 4, 64, 0));
        }
        List<class_1542> drops = world.method_8390(class_1542.class, new net.minecraft.class_238(-2, 60, -2, 240, 70, 2), e -> e != old);
        assertTrue(drops.stream().allMatch(e -> e.method_6983().method_7909() == class_1802.field_8620));
        // Each of the 60 ores drops a smelted item, and about a quarter drop two, so the total
        // lies between 61 and 120.
        assertTrue(drops.size() > 60 && drops.size() <= 120, "a quarter doubled: " + drops.size());
        assertEquals(class_1802.field_33400, old.method_6983().method_7909(), "an older item nearby stays raw");
    }

    @Test
    void unlockChecksPrerequisitesPointsAndWorkInProgress() {
        command("/regen ep Player set 100");
        unlock("temporal_section");
        // A section whose prerequisite is missing is refused without spending anything.
        assertFalse(data.hasEvolution("temporal_section"));
        for (String id : List.of("core_the_watch_opens", "temporal_section", "temporal_time_dilation")) unlock(id);
        assertEquals(97, data.getEvolutionPoints());
        command("/regen ep Player set 2");
        // The cost rises with each unlock. Three unlocks so far make this one cost 3, so 2 EP is
        // not enough.
        unlock("temporal_reflexes");
        assertFalse(data.hasEvolution("temporal_reflexes"), "base 2 + 1 after three unlocks");
        command("/regen ep Player set 103");
        unlock("temporal_reflexes");
        unlock("temporal_precognition");
        assertEquals(100, data.getEvolutionPoints());
        // Precognition is refused even with 100 EP, and no points are spent.
        assertFalse(data.hasEvolution("temporal_precognition"));
        assertTrue(ClientRegenerationCache.hasEvolution("temporal_reflexes"));
    }

    @Test
    void revokeCascadesButKeepsRewardedEvolutions() {
        command("/regen skilltree grant *");
        command("/regen skilltree revoke temporal_time_dilation");
        assertEquals("Revoked: temporal_time_dilation, temporal_accelerated_reflexes, temporal_blink_of_an_eye, temporal_reflexes", lastMessage());
        command("/regen skilltree revoke temporal_section");
        assertEquals("You don't have any evolutions to revoke: \"temporal_section\".", lastMessage());
        // The section survives the cascade because it gave a reward.
        assertTrue(data.hasEvolution("temporal_section"));
    }

    @Test
    void effectsSumActiveEvolutionsOnly() {
        command("/regen ep Player set 100");
        for (String id : List.of("core_the_watch_opens", "biological_section", "biological_twin_hearts_efficiency")) unlock(id);
        // Unlocked evolutions that are not active add nothing, so the multiplier stays 1.0.
        assertEquals(1.0, EvolutionEffects.getRegenDurationMultiplier(data));
        command("/regen skilltree grant *");
        for (String id : List.of("biological_rapid_tissue_repair", "adaptive_nether_adaptation")) command("/regen skilltree grant " + id);
        assertEquals(0.59, EvolutionEffects.getRegenDurationMultiplier(data), 1e-9);
        assertEquals(0.5, EvolutionEffects.getFallDamageReduction(data));
        assertEquals(0.2, EvolutionEffects.getCritDamageReduction(data), 1e-9);
        assertEquals(0.5, EvolutionEffects.getHungerDrainReduction(data));
    }
}

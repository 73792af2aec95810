/*
 * Drives the /regen and /regeneration commands through the test server, as the default player and
 * as joined guests. After each command it checks the last chat message, the server-side
 * RegenerationData read through RegenerationComponents, and the client mirrors in
 * ClientRegenerationCache and ClientSkinCache. Tests that need a Time Lord first run /regen add,
 * because the player starts mortal (badArgumentsAreRefused sees isTimelord false). Order within a
 * test matters: skip acts only on a running regeneration, and the grace period checked afterwards
 * is the one that skip starts.
 */
package com.alledor.regeneration.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alledor.regeneration.GameTestBase;
import com.alledor.regeneration.client.RegenAnimationController;
import com.alledor.regeneration.client.gui.RegenChamberSkillTreeScreen;
import com.alledor.regeneration.component.RegenerationComponents;
import com.alledor.regeneration.component.RegenerationData;
import com.alledor.regeneration.config.RegenConfig;
import com.alledor.regeneration.network.ClientRegenerationCache;
import com.alledor.regeneration.network.ClientSkinCache;
import com.alledor.regeneration.regen.RegenerationQuality;
import com.alledor.regeneration.sound.RegenerationSounds;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.util.List;
import net.minecraft.class_124;
import net.minecraft.class_1294;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

class RegenerationCommandsTest extends GameTestBase {
    /**
     * Server-side data of the shared test player, fetched on each call so an assertion sees the
     * state left by the latest command.
     */
    private RegenerationData data() { return RegenerationComponents.get(player); }

    /**
     * Text of the newest chat message a given player received, for cases where the sender is not
     * the player whose chat matters; throws if that player has no messages yet.
     */
    private String last(class_3222 p) { return p.messages.get(p.messages.size() - 1).getString(); }

    /**
     * After /regen add Player 3 the summary shows 3 of the default maximum of 12, the default
     * flame #FF8000 and the original skin with changes on. The summary is one message holding four
     * lines, and its first formatting entry must be class_124.field_1065.
     */
    @Test
    void infoGivesTheColouredSummary() {
        command("/regen add Player 3");
        command("/regeneration info Player");
        assertEquals("✦ Player — Time Lord\nRegenerations: 3 / 12\nStatus: Stable\nFlame: #FF8000   Skin: original (changes)",
                lastMessage());
        assertEquals(class_124.field_1065, player.messages.get(player.messages.size() - 1).formatting().get(0));
    }

    /**
     * A guest made a Time Lord is told in its own chat, while the sender gets the confirmation.
     * Adds accumulate (3 then 2 gives 5, reported as 3 -> 5), set overwrites, and an EP value of
     * 500 is capped to 150, with the capped figure in the message. ClientRegenerationCache
     * reflects each change without any ticks, and reset clears both the Time Lord flag and the
     * count.
     */
    @Test
    void adminsMakeTopUpSetAndResetTimeLords() {
        class_3222 guest = server.join("Guest");
        command("/regen add Guest 3");
        assertEquals("Guest is now a Time Lord with 3 regenerations.", lastMessage());
        assertEquals("A voice from beyond: You are a Time Lord.", last(guest));
        assertTrue(RegenerationComponents.get(guest).isTimelord());

        command("/regen add Player 3");
        command("/regen add Player 2");
        assertEquals("Added 2 regenerations to Player (3 -> 5).", lastMessage());
        assertEquals(5, ClientRegenerationCache.getRegenerationCount());
        command("/regen set Player 9");
        assertEquals("Set Player's regenerations to 9.", lastMessage());
        assertEquals(9, data().getRegenerationCount());
        command("/regen ep Player set 500");
        assertEquals("Set Player's EP to 150.", lastMessage());
        assertEquals(150, ClientRegenerationCache.getEvolutionPoints());

        command("/regen reset Player");
        assertEquals("Reset regeneration data for Player.", lastMessage());
        assertFalse(data().isTimelord());
        assertEquals(0, data().getRegenerationCount());
        assertFalse(ClientRegenerationCache.isTimelord());
    }

    /**
     * Forcing PERFECT before the trigger is what later shows as the finished quality. The trigger
     * spends one regeneration (3 to 2), method_6032 reads 4.0, the class_1294.field_5909 effect's
     * method_5578 reads 255, and the default version's sound and animation are used. Skip ends the
     * regeneration, keeps the forced quality and starts the grace period. A second skip is refused
     * because nothing is running, and turning bypass on ends the grace period at once.
     */
    @Test
    void triggerQualitySkipAndBypassControlTheRegeneration() {
        command("/regen add Player 3");
        command("/regen quality perfect");
        assertEquals("Your next regeneration will be forced to PERFECT.", lastMessage());
        command("/regen trigger Player");
        assertEquals("Triggered regeneration for Player.", lastMessage());
        assertTrue(data().isRegenerating());
        assertEquals(2, data().getRegenerationCount());
        assertEquals(4.0f, player.method_6032());
        assertEquals(255, player.statusEffects.get(class_1294.field_5909).method_5578());
        assertEquals(RegenerationSounds.getRegenSound("default"), server.world.sounds.get(server.world.sounds.size() - 1).sound());
        assertEquals("default", RegenAnimationController.getCurrentVersion(player.method_5667()));
        assertTrue(ClientRegenerationCache.isRegenerating());

        command("/regen skip");
        assertEquals("Regeneration skipped.", lastMessage());
        assertFalse(data().isRegenerating());
        assertEquals(RegenerationQuality.PERFECT, data().getQuality());
        assertEquals("PERFECT", ClientRegenerationCache.getQuality());
        assertTrue(data().isInGracePeriod());
        command("/regen skip");
        assertEquals("You are not currently regenerating.", lastMessage());

        command("/regen bypass on");
        assertEquals("Grace period bypass enabled.", lastMessage());
        assertTrue(data().isBypassGracePeriod());
        assertFalse(data().isInGracePeriod());
    }

    /**
     * Checks three refusals in turn: a guest never made a Time Lord, one whose count was set to 0
     * after being made one, and a player already regenerating. The repeated trigger must not spend
     * a second regeneration, so the count stays at 2, and the failed triggers leave the guest
     * untouched.
     */
    @Test
    void triggerRefusesMortalsTheSpentAndTheRegenerating() {
        class_3222 guest = server.join("Guest");
        command("/regen trigger Guest");
        assertEquals("Guest is not a Time Lord.", lastMessage());
        command("/regen add Guest 1");
        command("/regen set Guest 0");
        command("/regen trigger Guest");
        assertEquals("Guest has no regenerations remaining.", lastMessage());
        command("/regen add Player 3");
        command("/regen trigger Player");
        command("/regen trigger Player");
        assertEquals("Player is already regenerating.", lastMessage());
        assertEquals(2, data().getRegenerationCount());
        assertFalse(RegenerationComponents.get(guest).isRegenerating());
    }

    /**
     * Flame colour takes either three 0–255 channels packed as hex (0, 150, 255 gives 0x00, 0x96,
     * 0xFF, shown as #0096FF) or a preset name, and reset returns to the 0xFF8000 default. A
     * trigger followed by skip leaves a skin index other than -1, and skinreset sets it back to -1
     * on both server and client. With no argument, skinswap and version report the current setting
     * instead of changing it.
     */
    @Test
    void playersChooseFlameSkinAndVersion() {
        command("/regen flamecolor 0 150 255");
        assertEquals("✦ Flame colour set to #0096FF.", lastMessage());
        assertEquals(0x0096FF, ClientRegenerationCache.getFlameColor());
        command("/regen flamecolor purple");
        assertEquals("✦ Flame colour set to Purple.", lastMessage());
        assertEquals(0xB400FF, data().getFlameColorPacked());
        command("/regen flamecolor reset");
        assertEquals(0xFF8000, ClientRegenerationCache.getFlameColor());

        command("/regen add Player 3");
        command("/regen trigger Player");
        command("/regen skip");
        assertNotEquals(-1, ClientSkinCache.get(player.method_5667()));
        command("/regen skinreset");
        assertEquals("Appearance reset to original skin.", lastMessage());
        assertEquals(-1, data().getSkinIndex());
        assertEquals(-1, ClientSkinCache.get(player.method_5667()));
        command("/regen skinswap off");
        assertEquals("Change skin on regeneration is now OFF.", lastMessage());
        assertFalse(ClientRegenerationCache.isSkinChangeEnabled());
        command("/regen skinswap");
        assertEquals("Change skin on regeneration: OFF", lastMessage());

        command("/regen version troughton");
        assertEquals("Regeneration version set to Troughton.", lastMessage());
        assertEquals("troughton", ClientRegenerationCache.getRegenerationVersion());
        command("/regen version");
        assertEquals("Regeneration version: Troughton", lastMessage());
    }

    /**
     * Clearing the screen first means the instanceof check proves that the command itself opened
     * the skill tree. Granting core_the_watch_opens also puts a stack of five
     * class_1802.field_8463 in the first inventory slot. The * grant reports 27 evolutions and
     * still leaves biological_corruption_resistance out. Revoking one evolution also revokes the
     * two listed after it, while revoking core_the_watch_opens is refused and it stays granted.
     */
    @Test
    void skillTreeOpensOnTheClientAndGrantsAndRevokes() {
        client.method_1507(null);
        command("/regen skilltree");
        assertInstanceOf(RegenChamberSkillTreeScreen.class, client.field_1755);
        assertEquals("Opened the skill tree.", lastMessage());

        command("/regen skilltree grant core_the_watch_opens");
        assertEquals("Granted core_the_watch_opens.", lastMessage());
        assertTrue(data().isEvolutionActive("core_the_watch_opens"));
        class_1799 reward = player.method_31548().main.get(0);
        assertEquals(class_1802.field_8463, reward.method_7909());
        assertEquals(5, reward.method_7947());
        command("/regen skilltree grant *");
        assertEquals("Granted 27 evolutions.", lastMessage());
        assertFalse(data().hasEvolution("biological_corruption_resistance"));

        command("/regen skilltree revoke biological_twin_hearts_efficiency");
        assertEquals("Revoked: biological_twin_hearts_efficiency, biological_reinforced_cellular_matrix, "
                + "biological_controlled_regeneration", lastMessage());
        assertFalse(ClientRegenerationCache.hasEvolution("biological_reinforced_cellular_matrix"));
        command("/regen skilltree revoke core_the_watch_opens");
        assertEquals("You don't have any evolutions to revoke: \"core_the_watch_opens\".", lastMessage());
        assertTrue(data().hasEvolution("core_the_watch_opens"));
    }

    /**
     * The listing is 15 messages, with maxRegens third and failedChance fourteenth. A graceSeconds
     * of 999999 is capped to 86400, yet the message echoes the typed value. The master chance is
     * stored under the key masterChance. After three sets, regencraft.json in the world folder
     * holds all three values, so the file carries every change and not only the last.
     */
    @Test
    void configListsAndWritesTheWorldFile() throws Exception {
        command("/regen config");
        List<String> shown = messages();
        assertEquals(15, shown.size());
        assertEquals("  maxRegens: 12", shown.get(2));
        assertEquals("  failedChance: 20", shown.get(13));

        command("/regen config graceSeconds 999999");
        assertEquals("Set graceSeconds to 999999. Applies immediately.", lastMessage());
        assertEquals(86400, RegenConfig.INSTANCE.graceSeconds);
        command("/regen config chance master 5");
        assertEquals("Set master chance to 5%", lastMessage());
        command("/regen config maxRegens 6");
        JsonObject file = JsonParser.parseString(Files.readString(worldDir.resolve("regencraft.json"))).getAsJsonObject();
        assertEquals(86400, file.get("graceSeconds").getAsInt());
        assertEquals(5, file.get("masterChance").getAsInt());
        assertEquals(6, file.get("maxRegens").getAsInt());
    }

    /**
     * For a guest, gated subcommands fail as unparsable input rather than with a permission
     * message, and neither the guest's data nor maxRegens changes. Tab completion offers the guest
     * only five subcommands in alphabetical order. Flamecolor presets are also suggested
     * alphabetically, unlike the order in the unknown-preset error. Info with no target reports on
     * the sender.
     */
    @Test
    void aPlayerWithoutPermissionDoesNotReachGatedSubcommands() {
        class_3222 guest = server.join("Guest");
        server.runCommand(guest, "regen add Guest 3");
        assertTrue(last(guest).startsWith("Incorrect argument for command"));
        server.runCommand(guest, "regen config maxRegens 1");
        assertTrue(last(guest).startsWith("Incorrect argument for command"));
        assertFalse(RegenerationComponents.get(guest).isTimelord());
        assertEquals(12, RegenConfig.INSTANCE.maxRegens);
        assertEquals(List.of("flamecolor", "info", "skinreset", "skinswap", "version"), server.complete(guest, "regen "));
        assertEquals(List.of("blue", "gold", "green", "orange", "purple", "red", "reset", "white"),
                server.complete(player, "regen flamecolor "));
        server.runCommand(guest, "regen info");
        assertEquals("✦ Guest is not a Time Lord.", last(guest));
    }

    /**
     * Each bad argument is rejected and leaves state as it was. The add amount is bounded to 12 by
     * the integer argument itself. An unknown version name gets a different message from regen_1,
     * which is recognised but not available. Config values must parse for the key's type: lots is
     * not a number, and for a boolean key on is refused while TRUE is accepted.
     */
    @Test
    void badArgumentsAreRefused() {
        command("/regen add Player 13");
        assertTrue(lastMessage().startsWith("Integer must not be more than 12, found 13"));
        assertFalse(data().isTimelord());
        command("/regen info Nobody");
        assertEquals("Player not found: No player was found", lastMessage());
        command("/regen flamecolor pink");
        assertEquals("Unknown preset \"pink\". Valid: orange, blue, green, purple, white, red, gold, reset", lastMessage());
        assertEquals(0xFF8000, data().getFlameColorPacked());
        command("/regen quality bogus");
        assertEquals("Unknown quality \"bogus\". Valid: standard, perfect, failed, master.", lastMessage());
        assertNull(data().getForcedNextQuality());
        command("/regen version nope");
        assertEquals("Unknown regeneration version \"nope\".", lastMessage());
        command("/regen version regen_1");
        assertEquals("\"regen_1\" is not available.", lastMessage());
        assertEquals("default", data().getRegenerationVersion());
        command("/regen config volumee 2");
        assertTrue(lastMessage().startsWith("Unknown config key \"volumee\"."));
        command("/regen config maxRegens lots");
        assertEquals("Invalid value \"lots\" for \"maxRegens\".", lastMessage());
        assertEquals(12, RegenConfig.INSTANCE.maxRegens);
        command("/regen config roleplay on");
        assertEquals("Invalid value \"on\" for \"roleplay\".", lastMessage());
        command("/regen config roleplay TRUE");
        assertTrue(RegenConfig.INSTANCE.roleplay);
    }
}

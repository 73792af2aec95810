/*
 * Exercises the fob watch through main-hand use on the held stack: a watch holding regenerations
 * releases them into the player, and a use with method_5660(true) set deposits the player's
 * regenerations back. After each use the stack's stored count, open flag, method_31569 and
 * method_31571 values and tooltip are read back, along with the player's count and advancement
 * progress. Call order decides the branch each use takes, since it depends on that flag and on how
 * many regenerations the player holds.
 */
package com.alledor.regeneration.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alledor.regeneration.GameTestBase;
import com.alledor.regeneration.RegenerationMod;
import com.alledor.regeneration.component.RegenerationComponents;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import org.junit.jupiter.api.Test;

class FobWatchTest extends GameTestBase {
    /**
     * The registered watch item, shared by every stack these tests create.
     */
    private final FobWatchItem watch = RegenerationItems.FOB_WATCH;

    /**
     * Adds a new watch and returns the main-hand stack, relying on it landing in the held slot;
     * later uses change this same stack.
     */
    private class_1799 holdWatch() {
        player.method_31548().method_7394(new class_1799(watch));
        return player.method_6047();
    }

    private int regens() { return RegenerationComponents.get(player).getRegenerationCount(); }

    /**
     * Collects the tooltip text the item builds for a stack against the client world, with no
     * tooltip context.
     */
    private List<String> tooltip(class_1799 stack) {
        List<class_2561> lines = new ArrayList<>();
        watch.method_7851(stack, client.field_1687, lines, null);
        return lines.stream().map(class_2561::getString).toList();
    }

    /**
     * Whether a criterion of a mod advancement is recorded for the player; false when the
     * advancement has no tracked progress at all.
     */
    private boolean granted(String advancement, String criterion) {
        var tracked = player.method_14236().granted.get(server.method_3851().method_12896(RegenerationMod.id(advancement)));
        return tracked != null && tracked.contains(criterion);
    }

    /**
     * A new watch holds all 12, so a mortal receives 12, gets the become_timelord advancement, and
     * is left with an open, empty watch whose method_31569 reads 0.
     */
    @Test
    void aFullWatchMakesAMortalATimeLord() {
        class_1799 stack = holdWatch();
        player.useItem(class_1268.field_5808);
        assertEquals("The watch springs open... You are a Time Lord. 12 regenerations flow into you.", lastMessage());
        assertTrue(RegenerationComponents.get(player).isTimelord());
        assertEquals(12, regens());
        assertTrue(granted("regeneration/become_timelord", "activated"));
        assertTrue(FobWatchItem.isOpen(stack));
        assertEquals(0, watch.method_31569(stack));
    }

    /**
     * With 3 already, only 9 fit under the cap of 12, so 12 - 9 = 3 stay stored; method_31569 then
     * reads 3 and method_31571 0xC55000. Once the player is full, using the open watch again
     * changes nothing.
     */
    @Test
    void aTimeLordIsToppedUpAndTheRestStaysStored() {
        command("/regen add Player 3");
        class_1799 stack = holdWatch();
        player.useItem(class_1268.field_5808);
        assertEquals("The watch opens... +9 regenerations. Now 12/12.", lastMessage());
        assertEquals(3, FobWatchItem.getStored(stack));
        assertEquals(3, watch.method_31569(stack));
        assertEquals(0xC55000, watch.method_31571(stack));
        assertEquals(List.of("Open — regenerations released", "Shift+right-click to deposit one back."), tooltip(stack));
        player.useItem(class_1268.field_5808);
        assertEquals("The watch is open and your regeneration cycle is already full.", lastMessage());
        assertEquals(3, FobWatchItem.getStored(stack));
    }

    /**
     * Deposits are refused in this order: a mortal, a Time Lord at 0, one whose last regeneration
     * is in the grace period (2, minus the one spent by trigger, leaves 1 after skip), and a full
     * watch, since a new watch already holds 12. None of these refusals moves a regeneration.
     */
    @Test
    void depositsAreRefusedForMortalsEmptyLastInGraceAndFullWatches() {
        class_1799 stack = holdWatch();
        player.method_5660(true);
        player.useItem(class_1268.field_5808);
        assertEquals("You have no regenerative energy to give.", lastMessage());
        command("/regen add Player 1");
        command("/regen set Player 0");
        player.useItem(class_1268.field_5808);
        assertEquals("You have no regenerations left to spare.", lastMessage());
        command("/regen set Player 2");
        command("/regen trigger Player");
        command("/regen skip");
        assertEquals(1, regens());
        player.useItem(class_1268.field_5808);
        assertEquals("Grace Period — can't deposit that last regen yet. Wait for the timer.", lastMessage());
        command("/regen add Player 1");
        player.useItem(class_1268.field_5808);
        assertEquals("The watch is already full — 12/12 charges.", lastMessage());
        assertEquals(2, regens());
        assertEquals(12, FobWatchItem.getStored(stack));
    }

    /**
     * The first use empties the watch into the mortal player (12 in, 0 stored). Eleven deposits
     * leave 11 stored, the watch open and the player at 1. The twelfth closes the lid with the
     * player at 0, method_31569 at 13, method_31571 at 0xFFD700 and the closed tooltip.
     */
    @Test
    void theTwelfthDepositSealsTheLid() {
        class_1799 stack = holdWatch();
        player.useItem(class_1268.field_5808);
        player.method_5660(true);
        for (int i = 0; i < 11; i++) player.useItem(class_1268.field_5808);
        assertEquals("You channel a regeneration into the watch. 11/12 stored.", lastMessage());
        assertTrue(FobWatchItem.isOpen(stack));
        player.useItem(class_1268.field_5808);
        assertEquals("The watch is full. The lid snaps shut — all 12 regenerations sealed within.", lastMessage());
        assertFalse(FobWatchItem.isOpen(stack));
        assertEquals(0, regens());
        assertEquals(13, watch.method_31569(stack));
        assertEquals(0xFFD700, watch.method_31571(stack));
        assertEquals(List.of("12/12 Regenerations", "Right-click to release all regenerations."), tooltip(stack));
    }
}

/*
 * Checks drinking regeneration energy vials from the main hand: a use completes after 32 ticks, a
 * mortal is poisoned, and a Time Lord gains a regeneration only from a second dose within a
 * window, never past the maximum.
 */
package com.alledor.regeneration.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alledor.regeneration.GameTestBase;
import com.alledor.regeneration.component.RegenerationComponents;
import net.minecraft.class_1268;
import net.minecraft.class_1294;
import net.minecraft.class_1799;
import net.minecraft.class_3417;
import org.junit.jupiter.api.Test;

class EnergyVialTest extends GameTestBase {
    /**
     * Adds a stack of vials to the inventory; the tests then use the main hand, so they rely on
     * the stack landing in the held slot.
     */
    private void holdVials(int count) {
        player.method_31548().method_7394(new class_1799(RegenerationItems.REGENERATION_ENERGY, count));
    }

    /**
     * Starts using the main-hand item and waits the 32 ticks it takes to finish.
     */
    private void drink() {
        player.useItem(class_1268.field_5808);
        tick(32);
    }

    private int regens() { return RegenerationComponents.get(player).getRegenerationCount(); }

    /**
     * At 31 ticks the stack is still 4 and no effect is present. The 32nd tick consumes one vial
     * and applies class_1294.field_5899, whose method_5578 reads 1, plus class_1294.field_5916 and
     * class_1294.field_5911.
     */
    @Test
    void aMortalDrinkingForThirtyTwoTicksIsPoisoned() {
        holdVials(4);
        player.useItem(class_1268.field_5808);
        tick(31);
        assertEquals(4, player.method_6047().method_7947());
        assertTrue(player.statusEffects.isEmpty());
        tick(1);
        assertEquals(3, player.method_6047().method_7947());
        assertEquals(1, player.statusEffects.get(class_1294.field_5899).method_5578());
        assertTrue(player.method_6059(class_1294.field_5916) && player.method_6059(class_1294.field_5911));
        assertEquals("Your body violently rejects the raw regenerative energy!", lastMessage());
        assertEquals(class_3417.field_20613, server.world.sounds.get(server.world.sounds.size() - 1).sound());
    }

    /**
     * Traced: the first drink leaves 3 and the second gives 4. The third does not add, and after
     * 100 more ticks the fourth also does not, so only the fifth raises the count to 5. At 12 the
     * drink is refused yet still uses a vial: 8 vials minus 7 drinks leaves 1.
     */
    @Test
    void aSecondDrinkWithinTheWindowAddsOneLaterItRearms() {
        command("/regen add Player 3");
        holdVials(8);
        drink();
        assertEquals(3, regens());
        drink();
        assertEquals(4, regens());
        assertEquals("The second dose stabilises -- +1 regeneration.", lastMessage());
        drink();
        tick(100);
        drink();
        assertEquals(4, regens());
        drink();
        assertEquals(5, regens());
        command("/regen set Player 12");
        drink();
        drink();
        assertEquals("Your regenerations are already at maximum.", lastMessage());
        assertEquals(12, regens());
        assertEquals(1, player.method_6047().method_7947());
    }
}

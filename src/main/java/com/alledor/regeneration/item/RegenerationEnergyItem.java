package com.alledor.regeneration.item;

import com.alledor.regeneration.component.RegenerationComponents;
import com.alledor.regeneration.component.RegenerationData;
import com.alledor.regeneration.config.RegenConfig;
import com.alledor.regeneration.network.RegenerationNetworking;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_5328;

/**
 * Regeneration Energy Vial:
 *  - biphasic drinking: the first drink does NOTHING to the counter.
 *    It merely arms the vial. If a second dose is consumed within
 *    the configured follow-up window on the same Timelord, the
 *    regeneration counter is incremented by exactly 1.
 *  - non-Timelords consuming the vial get Poison II, Nausea, Weakness.
 *  - the counter is capped at RegenerationData.maxRegenerations().
 */
public class RegenerationEnergyItem extends class_1792 {

    /**
     * 32 ticks is 1.6 seconds of drinking at 20 ticks per second.
     */
    private static final int USE_TIME_TICKS = 32;
    /**
     * Read from the config on every drink rather than cached in a field.
     */
    private static int followUpWindowTicks() {
        return RegenConfig.INSTANCE.energyVialFollowUpTicks();
    }

    public RegenerationEnergyItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1839 method_7853(class_1799 stack) {
        return class_1839.field_8946;
    }

    @Override
    public int method_7881(class_1799 stack) {
        return USE_TIME_TICKS;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        // Only starts the use. The effect runs in method_7861 once the 32 ticks complete.
        return class_5328.method_29282(world, user, hand);
    }

    @Override
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
        // Counter logic runs only on the server and only for server players. Sound and stack
        // shrink run on both sides.
        if (!world.field_9236 && user instanceof class_3222 player) {
            handleDrink(player);
        }
        user.method_5783(class_3417.field_20613, (float) RegenConfig.INSTANCE.volume, 1.0f);
        stack.method_7934(1);
        return stack;
    }

    private void handleDrink(class_3222 player) {
        RegenerationData data = RegenerationComponents.get(player);
        if (!data.isTimelord()) {
            // Amplifier 1 is level II. 200 ticks is 10 seconds and 300 ticks is 15 seconds. A
            // rejected drink never touches the armed tick.
            player.method_6092(new class_1293(class_1294.field_5899, 200, 1));
            player.method_6092(new class_1293(class_1294.field_5916, 300, 0));
            player.method_6092(new class_1293(class_1294.field_5911, 200, 0));
            player.method_7353(class_2561.method_43470("Your body violently rejects the raw regenerative energy!")
                    .method_27692(class_124.field_1077), true);
            return;
        }

        long now = player.field_6012;
        long lastFirstDrink = data.getFirstDrinkTick();
        // A stored tick of -1 means not armed. With a window of 100, arming at 500 lets a drink at
        // 580 count (80 <= 100). A drink at 601 (101) re-arms at 601 instead.
        boolean withinWindow = lastFirstDrink >= 0 && (now - lastFirstDrink) <= followUpWindowTicks();

        if (withinWindow) {
            // Second dose inside the window -> commit the +1, one-shot.
            data.setFirstDrinkTick(-1L);
            // The arm is already cleared, so at maximum this drink is spent and the next one only
            // re-arms.
            if (data.getRegenerationCount() < RegenerationData.maxRegenerations()) {
                data.setRegenerationCount(data.getRegenerationCount() + 1);
                // Sent only when the count actually changes.
                RegenerationNetworking.syncToClient(player);
                player.method_7353(class_2561.method_43470("The second dose stabilises -- ")
                        .method_27692(class_124.field_1060)
                        .method_10852(class_2561.method_43470("+1 regeneration.").method_27692(class_124.field_1075)), true);
            } else {
                player.method_7353(class_2561.method_43470("Your regenerations are already at maximum.")
                        .method_27692(class_124.field_1080), true);
            }
        } else {
            // Outside any prior window (or first ever drink) -> arm and return, no regen counted.
            data.setFirstDrinkTick(now);
        }
    }
}

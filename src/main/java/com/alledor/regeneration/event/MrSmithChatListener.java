package com.alledor.regeneration.event;

import com.alledor.regeneration.block.MrSmithBlock;
import com.alledor.regeneration.block.RegenerationBlocks;
import com.alledor.regeneration.block.entity.MrSmithBlockEntity;
import com.alledor.regeneration.sound.RegenerationSounds;

import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;

/**
 * Listens for chat phrases near a Mr. Smith block to open or close it.
 */
public class MrSmithChatListener {

    private static final String OPEN_PHRASE = "mr smith i need you";
    private static final String CLOSE_PHRASE = "mr smith close";
    private static final int RANGE_BLOCKS = 3;

    public static void register() {
        ServerMessageEvents.ALLOW_CHAT_MESSAGE.register((message, sender, params) -> {
            // Trimmed and lower-cased, so "  Mr Smith Close " matches. Punctuation is kept, so "mr
            // smith close." does not.
            String content = message.method_46291().getString().trim().toLowerCase();

            if (!content.equals(OPEN_PHRASE) && !content.equals(CLOSE_PHRASE)) {
                return true; // not our concern, let it through
            }

            // Said out of range, either phrase goes to chat like any other message.
            MrSmithBlockEntity nearby = findNearbyMrSmith(sender);
            if (nearby == null) {
                return true; // no Mr. Smith in range, let the message through as normal
            }

            if (content.equals(OPEN_PHRASE)) {
                nearby.setOpen(true);
                // Plays the theme to every player within 9 blocks of Mr. Smith
                class_3218 world = sender.method_51469();
				for (class_3222 p : world.method_18456()) {
					// Squared distances are compared, so no square root is taken per player.
					if (p.method_24515().method_10262(nearby.method_11016()) <= MrSmithBlock.SOUND_RANGE_BLOCKS * MrSmithBlock.SOUND_RANGE_BLOCKS) {
						MrSmithBlock.playToPlayerOnly(p, RegenerationSounds.MR_SMITH_THEME, class_3419.field_15245, 1.0f, 1.0f);
                		// Track this player so we can cancel it if they walk too far away
                		nearby.getNotifiedPlayers().add(p.method_5667());
					}
				}
                // Schedules a block tick on Mr. Smith's position; it pairs with the tracked
                // players above.
                world.method_39279(nearby.method_11016(), RegenerationBlocks.MR_SMITH_BLOCK, MrSmithBlock.CHECK_INTERVAL_TICKS);

                // The reply goes only to the sender.
                sender.method_7353(class_2561.method_43470("@MrSmith - Yes " + sender.method_5477().getString()), false);
            } else {
                nearby.setOpen(false);
            }

            // Both phrases are swallowed once a Mr. Smith is in range, including the close phrase,
            // which gets no reply.
            return false; // cancel the actual chat packet so chat stays clean (but we can still react to it)
        });
    }
	/**
	 * Finds the closest Mr. Smith block entity within {@link #RANGE_BLOCKS} blocks of the player.
	 */
    private static MrSmithBlockEntity findNearbyMrSmith(class_3222 player) {
        class_3218 world = player.method_51469();
        class_2338 center = player.method_24515();
        MrSmithBlockEntity closest = null;
        // This starts at 3² + 1 = 10, so any block within range beats it. Ties keep the first one
        // scanned.
        double closestDistSq = RANGE_BLOCKS * RANGE_BLOCKS + 1;

        for (class_2338 pos : class_2338.method_10097(
                center.method_10069(-RANGE_BLOCKS, -RANGE_BLOCKS, -RANGE_BLOCKS),
                center.method_10069(RANGE_BLOCKS, RANGE_BLOCKS, RANGE_BLOCKS))) {
            class_2586 be = world.method_8321(pos);
            if (be instanceof MrSmithBlockEntity mrSmith) {
                double distSq = pos.method_10262(center);
                if (distSq <= RANGE_BLOCKS * RANGE_BLOCKS && distSq < closestDistSq) {
                    closest = mrSmith;
                    closestDistSq = distSq;
                }
            }
        }
        return closest;
    }
}

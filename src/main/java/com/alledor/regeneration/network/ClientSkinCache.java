package com.alledor.regeneration.network;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Client-side cache of which skin variant each player has selected.
 */
@Environment(EnvType.CLIENT)
public final class ClientSkinCache {

    /** Player UUID → selected skin ID. Missing entry = no custom skin (-1). */
    private static final Map<UUID, Integer> skinIndices = new HashMap<>();

    private ClientSkinCache() {}

    public static void set(UUID playerUuid, int skinIndex) {
        // A negative index means no custom skin. The entry is dropped, so get reports -1 for any
        // negative value.
        if (skinIndex < 0) {
            skinIndices.remove(playerUuid);
        } else {
            skinIndices.put(playerUuid, skinIndex);
        }
    }

    /** Returns the player's selected skin ID, or -1 if none set. */
    public static int get(UUID playerUuid) {
        // Players with no stored entry read as -1.
        return skinIndices.getOrDefault(playerUuid, -1);
    }

    public static void clear() {
        skinIndices.clear();
    }
}

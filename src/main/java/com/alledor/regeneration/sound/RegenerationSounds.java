/*
 * Registers the mod's sound events as static fields and maps regeneration version names to their
 * cinematic sound. Calling register() loads the class, which runs each field initializer in order,
 * so every sound is registered once before the version map is filled.
 */
package com.alledor.regeneration.sound;

import com.alledor.regeneration.RegenerationMod;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

public class RegenerationSounds {

    // ── Regeneration cinematic sounds ─────────────────────────────────────────
    public static final class_3414 REGEN_DEFAULT       = register("regen_default");
    public static final class_3414 REGEN_0             = register("regen_0");
    public static final class_3414 REGEN_1             = register("regen_1");
    public static final class_3414 REGEN_2             = register("regen_2");
    public static final class_3414 REGEN_3             = register("regen_3");
    public static final class_3414 REGEN_4             = register("regen_4");
    public static final class_3414 REGEN_5             = register("regen_5");
    public static final class_3414 REGEN_6             = register("regen_6");
    public static final class_3414 REGEN_7             = register("regen_7");
    public static final class_3414 REGEN_TROUGHTON     = register("regen_troughton");
    public static final class_3414 REGEN_WATCHER       = register("regen_watcher");
    public static final class_3414 REGEN_BLUE_SPARKLE  = register("regen_blue_sparkle");

    // ── Mr. Smith sounds ──────────────────────────────────────────────────────
    public static final class_3414 MR_SMITH_THEME      = register("mr_smith_theme");
    public static final class_3414 MR_SMITH_CLOSE      = register("mr_smith_close");

    // ── Hand glow ─────────────────────────────────────────────────────────────
    public static final class_3414 HAND_GLOW           = register("hand_glow");

    // ── Regeneration warning ──────────────────────────────────────────────────
    public static final class_3414 CRITICAL_STAGE      = register("critical_stage");

    // ── Regeneration qualities ──────────────────────────────────────────────────
    public static final class_3414 MASTER_DRUM_BEAT   = register("master_drum_beat");

    /**
     * Keys are the version names from RegenerationVersions, not the sound names, so "default" maps
     * to the regen_default sound. This map must stay below the sound fields, because static
     * initializers run in textual order and earlier put calls would store null values.
     */
    private static final Map<String, class_3414> REGEN_SOUNDS_BY_VERSION = new LinkedHashMap<>();
    static {
        REGEN_SOUNDS_BY_VERSION.put("default",    REGEN_DEFAULT);
        REGEN_SOUNDS_BY_VERSION.put("regen_0",    REGEN_0);
        REGEN_SOUNDS_BY_VERSION.put("regen_1",    REGEN_1);
        REGEN_SOUNDS_BY_VERSION.put("regen_2",    REGEN_2);
        REGEN_SOUNDS_BY_VERSION.put("regen_3",    REGEN_3);
        REGEN_SOUNDS_BY_VERSION.put("regen_4",    REGEN_4);
        REGEN_SOUNDS_BY_VERSION.put("regen_5",    REGEN_5);
        REGEN_SOUNDS_BY_VERSION.put("regen_6",    REGEN_6);
        REGEN_SOUNDS_BY_VERSION.put("regen_7",    REGEN_7);
        REGEN_SOUNDS_BY_VERSION.put("troughton",  REGEN_TROUGHTON);
        REGEN_SOUNDS_BY_VERSION.put("watcher",    REGEN_WATCHER);
        REGEN_SOUNDS_BY_VERSION.put("blue_sparkle", REGEN_BLUE_SPARKLE);
    }

    /** Returns the sound event for the given regeneration version. */
    public static class_3414 getRegenSound(String versionName) {
        // A version missing from the map falls back to the default sound rather than returning
        // null. For example, "regen_9" or null gives REGEN_DEFAULT.
        return REGEN_SOUNDS_BY_VERSION.getOrDefault(versionName, REGEN_DEFAULT);
    }

    /**
     * The same id is used both as the registry key and as the sound event's own id, so each
     * field's name string must be unique.
     */
    private static class_3414 register(String name) {
        class_2960 id = RegenerationMod.id(name);
        return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
    }

    /** Triggers class loading, which registers the sounds above. */
    public static void register() {
        // Only logs; the registration itself happens when this call forces the class's static
        // initialization.
        RegenerationMod.LOGGER.debug("[Regeneration] Sounds registered.");
    }
}

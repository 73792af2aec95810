package com.alledor.regeneration.regen;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Central registry of all regeneration versions (incarnations).
 */
public class RegenerationVersions {

    // ── Dev UUIDs ─────────────────────────────────────────────────────────────
    // These players see ALL versions (public + WIP).
    private static final String[] DEV_UUIDS = {
            "00000000-0000-4000-8000-000000000001",
            "00000000-0000-4000-8000-000000000002",
            "00000000-0000-4000-8000-000000000003",
            "00000000-0000-4000-8000-000000000004",
            "00000000-0000-4000-8000-000000000005"
    };

    // In offline mode players are identified only by username. To let developers
    // use single player without a premium account, an offline UUID is derived
    // from each of these usernames as Minecraft does internally.
    private static final String[] DEV_USERNAMES = {
            "SampleBuilder"
    };

    // ── Public versions ───────────────────────────────────────────────────────
    // Visible to all players.
    private static final String[] PUBLIC_VERSIONS = {
            "default",
            "regen_0",
            "troughton",
            "watcher"
    };

    // ── WIP and developer versions ────────────────────────────────────────────
    // Visible only to dev players
    private static final String[] WIP_VERSIONS = {
            "regen_1",
            "regen_2",
            "regen_3",
            "regen_4",
            "regen_5",
            "regen_6",
            "regen_7",
            "blue_sparkle"
    };

    // ── Full known version list (public + WIP) ────────────────────────────────
    public static final String[] VERSIONS;

    static {
        // VERSIONS is PUBLIC_VERSIONS followed by WIP_VERSIONS. Public entries keep indices 0–3 in
        // both lists. A new version also needs entries in DURATIONS_TICKS and in
        // RegenerationSounds.
        VERSIONS = new String[PUBLIC_VERSIONS.length + WIP_VERSIONS.length];
        System.arraycopy(PUBLIC_VERSIONS, 0, VERSIONS, 0, PUBLIC_VERSIONS.length);
        System.arraycopy(WIP_VERSIONS, 0, VERSIONS, PUBLIC_VERSIONS.length, WIP_VERSIONS.length);
    }

    // ── Per-version animation durations in ticks ──────────────────────────────
    private static final Map<String, Integer> DURATIONS_TICKS;

    static {
        // Keys must match the version names exactly. A version missing here uses the "default"
        // duration of 1082 ticks, about 54 seconds at 20 ticks per second.
        DURATIONS_TICKS = new HashMap<>();
        DURATIONS_TICKS.put("default",     1082);
        DURATIONS_TICKS.put("regen_0",     322);
        DURATIONS_TICKS.put("regen_1",     358);
        DURATIONS_TICKS.put("regen_2",     293);
        DURATIONS_TICKS.put("regen_3",     343);
        DURATIONS_TICKS.put("regen_4",     355);
        DURATIONS_TICKS.put("regen_5",     218);
        DURATIONS_TICKS.put("regen_6",     367);
        DURATIONS_TICKS.put("regen_7",     327);
        DURATIONS_TICKS.put("troughton",   244);
        DURATIONS_TICKS.put("watcher",     343);
        DURATIONS_TICKS.put("blue_sparkle", 441);
    }

    private RegenerationVersions() {}

    // ── Static helpers ────────────────────────────────────────────────────────

    /**
     * Computes the Minecraft offline-mode UUID for a username — built the exact
     * same way the game does it: UUID.nameUUIDFromBytes("OfflinePlayer:<name>").
     * This lets us identify a dev account in offline/single-player mode.
     */
    private static UUID offlineUUID(String username) {
        try {
            // The "OfflinePlayer:" prefix, UTF-8 encoding and exact username case all feed the
            // hash. Any difference gives a different UUID.
            byte[] data = ("OfflinePlayer:" + username).getBytes(StandardCharsets.UTF_8);
            byte[] md5 = MessageDigest.getInstance("MD5").digest(data);
            // nameUUIDFromBytes semantics: version 3, variant bits
            md5[6] = (byte) ((md5[6] & 0x0F) | 0x30);
            md5[8] = (byte) ((md5[8] & 0x3F) | 0x80);
            long msb = 0, lsb = 0;
            // Bytes 0–7 fill the high long and bytes 8–15 the low long, big-endian. The & 0xFF
            // stops negative bytes from sign-extending.
            for (int i = 0; i < 8; i++) msb = (msb << 8) | (md5[i] & 0xFF);
            for (int i = 8; i < 16; i++) lsb = (lsb << 8) | (md5[i] & 0xFF);
            return new UUID(msb, lsb);
        } catch (NoSuchAlgorithmException e) {
            // MD5 is always present on a JVM
            return UUID.randomUUID();
        }
    }

    /**
     * Returns true if the given UUID belongs to a developer.
     * Dev players can see and use all versions.
     */
    public static boolean isDevPlayer(UUID playerUuid) {
        // A null UUID is never a dev, so versionsFor(null) gives the public list.
        if (playerUuid == null) return false;
        String uuidStr = playerUuid.toString();
        for (String dev : DEV_UUIDS) {
            // Compared ignoring case, because UUID.toString is lower case while the listed strings
            // may not be.
            if (dev.equalsIgnoreCase(uuidStr)) return true;
        }
        // offline-mode match by username so devs can drive the mod in single-player
        for (String username : DEV_USERNAMES) {
            // The MD5 is recomputed for every username on each call.
            if (offlineUUID(username).equals(playerUuid)) return true;
        }
        return false;
    }

    /**
     * Returns the versions available for a player.
     * Dev players always get the full list; everyone else gets only public versions.
     */
    public static String[] versionsFor(UUID playerUuid) {
        if (isDevPlayer(playerUuid)) return VERSIONS;
        return PUBLIC_VERSIONS;
    }

    /**
     * Returns true if the given version name is accessible by the given player.
     */
    public static boolean isAccessibleBy(String version, UUID playerUuid) {
        for (String v : versionsFor(playerUuid)) {
            if (v.equals(version)) return true;
        }
        return false;
    }

    /**
     * Returns the total animation duration in ticks for the given version.
     * Unknown versions fall back to the default duration.
     */
    public static int durationTicks(String version) {
        // The "default" entry must stay in DURATIONS_TICKS. Without it the fallback is null, and
        // unboxing it to int throws.
        return DURATIONS_TICKS.getOrDefault(version,
                DURATIONS_TICKS.get("default"));
    }

    /**
     * Returns true if the given name is a known version.
     */
    public static boolean isValid(String name) {
        for (String v : VERSIONS) if (v.equals(name)) return true;
        return false;
    }

    /** Returns the index of the version in the full list, or 0 as fallback. */
    public static int indexOf(String name) {
        for (int i = 0; i < VERSIONS.length; i++) {
            if (VERSIONS[i].equals(name)) return i;
        }
        // 0 is also the index of "default", so an unknown name looks the same as "default" here.
        // Use isValid to tell them apart.
        return 0;
    }

    // ── Player-aware cycling ──────────────────────────────────────────────────

    /**
     * Returns the next version after {@code current}, cycling only through
     * the versions accessible by {@code playerUuid}.
     */
    public static String next(String current, UUID playerUuid) {
        String[] available = versionsFor(playerUuid);
        for (int i = 0; i < available.length; i++) {
            if (available[i].equals(current)) {
                // Wraps around: for a non-dev, "watcher" goes to "default".
                return available[(i + 1) % available.length];
            }
        }
        // This also covers a saved version the player can no longer access, such as a WIP version
        // after losing dev status.
        return available[0]; // current not found in available set — start from first
    }

    /**
     * Returns the previous version before {@code current}, cycling only through
     * the versions accessible by {@code playerUuid}.
     */
    public static String previous(String current, UUID playerUuid) {
        String[] available = versionsFor(playerUuid);
        for (int i = 0; i < available.length; i++) {
            if (available[i].equals(current)) {
                // Adding the length before the modulo keeps the index non-negative. For a non-dev,
                // "default" goes to "watcher".
                return available[(i - 1 + available.length) % available.length];
            }
        }
        // An unknown current returns the first entry here too, not the last.
        return available[0];
    }

    // ── Static cycling (full list) ────────────────────────────────────────────

    /** @deprecated Use {@link #next(String, UUID)} so dev-only versions are respected. */
    @Deprecated
    public static String next(String current) {
        int i = indexOf(current);
        // Unknown names map to index 0, so an unknown current gives "regen_0".
        return VERSIONS[(i + 1) % VERSIONS.length];
    }

    /** @deprecated Use {@link #previous(String, UUID)} so dev-only versions are respected. */
    @Deprecated
    public static String previous(String current) {
        int i = indexOf(current);
        return VERSIONS[(i - 1 + VERSIONS.length) % VERSIONS.length];
    }

    /** Formats the version ID as a readable display name. */
    public static String displayName(String version) {
        // Null and empty both display as "Default".
        if (version == null || version.isEmpty()) return "Default";
        if (version.equals("blue_sparkle")) return "Blue Sparkle";
        String[] parts = version.split("_");
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (sb.length() > 0) sb.append(' ');
            // Each part is capitalised: "regen_0" becomes "Regen 0". A leading or doubled
            // underscore leaves an empty part, and charAt(0) then throws.
            sb.append(Character.toUpperCase(p.charAt(0))).append(p.substring(1));
        }
        return sb.toString();
    }
}

package com.alledor.regeneration.block;

import com.mojang.datafixers.util.Pair;
import com.alledor.regeneration.block.entity.MrSmithBlockEntity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_124;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2794;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_6885;
import net.minecraft.class_7924;

/**
 * Server-side handler for Mr. Smith's "where is X" requests.
 * Finds the nearest structure with the chunk generator's structure search.
 *
 * Mr. Smith must be open.
 */
public class MrSmithStructureLocator {

    /**
     * 100 chunks × 16 blocks = 1 600 blocks.
     */
    private static final int SEARCH_RADIUS_CHUNKS = 100; // ~1 600 blocks
    private static final int RANGE_BLOCKS          = 3;

    /** Display name → full structure registry ID. */
    public static final Map<String, String> KNOWN_STRUCTURES = new LinkedHashMap<>();
    static {
        // Overworld — Village
        KNOWN_STRUCTURES.put("village plains",      "minecraft:village_plains");

        // Overworld — Pillager Outpost
        KNOWN_STRUCTURES.put("pillager outpost",    "minecraft:pillager_outpost");

        // Nether — Nether Fortress
        KNOWN_STRUCTURES.put("nether fortress",     "minecraft:fortress");

        // Overworld — Stronghold
        KNOWN_STRUCTURES.put("stronghold",          "minecraft:stronghold");

        // Ocean — Ocean Monument
        KNOWN_STRUCTURES.put("ocean monument",         "minecraft:monument");

        // Overworld — Woodland Mansion
        KNOWN_STRUCTURES.put("woodland mansion",    "minecraft:mansion");

        // Overworld/Deep Dark — Ancient City
        KNOWN_STRUCTURES.put("ancient city",        "minecraft:ancient_city");

        // Regeneration mod structures
        KNOWN_STRUCTURES.put("type40 mark1",        "regeneration:type40_mark1");
        KNOWN_STRUCTURES.put("type40 mark9-10",     "regeneration:type40_mark9-10");
        KNOWN_STRUCTURES.put("timelord hut",        "regeneration:timelord_hut");
    }

    /**
     * Requests that fail the range check or find no open Mr. Smith are dropped without a reply.
     * 13.0 is compared against the same squared-distance call used elsewhere, which is about 3.6
     * blocks.
     */
    public static void handleRequest(class_3222 player, class_2338 mrSmithPos, String structureIdString) {
        // Range check
        if (player.method_24515().method_10262(mrSmithPos) > 13.0) return;

        class_2586 be = player.method_37908().method_8321(mrSmithPos);
        if (!(be instanceof MrSmithBlockEntity entity) || !entity.isOpen()) return;

        class_2960 structureId = normalizeStructureId(structureIdString);
        if (structureId == null) {
            sendReply(player, "I don't recognise that structure.");
            return;
        }

        // Look up the Structure registry object
        class_2378<class_3195> structureRegistry = player.method_51469().method_30349()
                .method_30530(class_7924.field_41246);
        class_5321<class_3195> structureKey = class_5321.method_29179(class_7924.field_41246, structureId);
        Optional<class_6880.class_6883<class_3195>> entry = structureRegistry.method_40264(structureKey);

        // An id that parses but has no registered structure gets the same reply as an unknown
        // name.
        if (entry.isEmpty()) {
            sendReply(player, "I don't recognise that structure.");
            return;
        }

        // Use the locate API — respects world-gen placement rules
        class_2794 chunkGenerator = player.method_51469().method_14178().method_12129();
        // The search is centred on the player, not on Mr. Smith. It returns null when nothing lies
        // within the radius, and a larger radius makes the call slower.
        Pair<class_2338, class_6880<class_3195>> result = chunkGenerator.method_12103(
                player.method_51469(),
                class_6885.method_40246(entry.get()),
                player.method_24515(),
                SEARCH_RADIUS_CHUNKS,
                false // don't skip already-referenced structures
        );

        if (result == null) {
            sendReply(player, "I couldn't find one nearby.");
            return;
        }

        class_2338 found = result.getFirst();
        // The report echoes the text the player typed, not the resolved id.
        String report = "@MrSmith - Found it. " + structureIdString + " is at " +
                found.method_10263() + ", " + found.method_10264() + ", " + found.method_10260() + ".";
        player.method_7353(class_2561.method_43470(report).method_27692(class_124.field_1075), false);
    }

    /** Normalises a display name ("village plains") or raw ID ("minecraft:village_plains"); null if invalid. */
    private static class_2960 normalizeStructureId(String raw) {
        // Trimming and lowercasing let "Village Plains " match the "village plains" key.
        String key = raw.trim().toLowerCase();
        if (key.isEmpty()) return null;
        if (KNOWN_STRUCTURES.containsKey(key)) {
            return class_2960.method_12829(KNOWN_STRUCTURES.get(key));
        }
        // Raw registry key fallback — bare name assumes minecraft: namespace
        String normalized = key.replace(' ', '_');
        // Names not in KNOWN_STRUCTURES fall through. "desert pyramid" becomes
        // "minecraft:desert_pyramid", and "foo:bar baz" becomes "foo:bar_baz". A string that does
        // not parse gives null.
        if (!normalized.contains(":")) normalized = "minecraft:" + normalized;
        return class_2960.method_12829(normalized);
    }

    private static void sendReply(class_3222 player, String text) {
        // Error replies use a different formatting from the success report.
        player.method_7353(class_2561.method_43470("@MrSmith - " + text).method_27692(class_124.field_1061), false);
    }
}

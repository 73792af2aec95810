package com.alledor.regeneration.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.alledor.regeneration.RegenerationMod;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

/**
 * Per-world configuration persisted as JSON inside the world folder.
 * The values are read when the world is loaded.
 */
public class RegenConfig {
    /**
     * Pretty printing writes one field per line, so the file in the world folder can be edited by
     * hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "regencraft.json";

    /**
     * load and unload replace this object outright, so callers should read INSTANCE each time; a
     * kept reference goes on holding the old values.
     */
    public static RegenConfig INSTANCE = new RegenConfig();

    // active world config path
    private static Path activeConfigPath = null;

    // -- Grace period ---------------------------------------------------
    /** Grace period, in seconds. */ 
    public int graceSeconds = 180; 

    // -- Regeneration ---------------------------------------------------
    /** Maximum number of regenerations. */
    public int maxRegens = 12; 
    /** Maximum regeneration-delay items allowed on one regeneration. */
    public int maxDelays=3;

    // -- Sound / particle scaling --------------------------------------
    /** Multiplier for Timelord flame particle density. 0 disables, 1 is normal. */
    public double particles = 1.0; 
    public boolean watchRecipe = true; 
    /** Global sound volume multiplier for Timelord audio feedback. */
    public double volume = 1.0; 

    // -- DNA / Energy Vials ---------------------------------------------
    /** DNA chance, in percent. */
    public int dnaChance = 30; 
    /** Seconds an Energy Vial remains available for follow-up use. */
    public double vialWindow = 5.0; 

    // -- Roleplay -------------------------------------------------------
    /** Whether roleplay features are enabled. */
    public boolean roleplay = false;

    // -- Evolution points system ---------------
    /** Maximum Evolution Points a Timelord can hold at once. */
    public int maxEP = 150;

    // -- Crossover evolution chances (%, integer) -----------------------
    /** Chance to branch to the Master evolution. */
    public int masterChance = 3; 
    /** Chance to evolve to the Perfect form. */
    public int perfectChance = 15; 
    /** Chance of a failed regeneration. */
    public int failedChance = 20; 

    /** Grace period converted to ticks. */
    public int gracePeriodTicks() {
        // 20 ticks per second, so the default 180 s gives 3600 ticks.
        return graceSeconds * 20;
    }
    
    /** Ticks an Energy Vial remains available for follow-up regeneration operations. */
    public int energyVialFollowUpTicks() {
        // Rounded to the nearest tick, so 5.0 s gives 100 ticks and 0.03 s gives 1.
        return (int) Math.round(vialWindow * 20.0);
    }

    /**
     * Loads (or creates with defaults) the per-world config for the given server,
     * storing it under the world folder so each save has its own settings.
     */
    public static void loadForServer(MinecraftServer server) {
        Path worldRoot;
        try {
            // If this throws, the config goes to the global config directory and is shared by
            // every world that hits the same fallback.
            worldRoot = server.method_27050(class_5218.field_24188);
        } catch (Exception e) {
            // fallback to global config dir if something goes wrong
            RegenerationMod.LOGGER.warn("[Regeneration] Could not resolve world save path, falling back to global config dir.");
            worldRoot = FabricLoader.getInstance().getConfigDir();
        }
        // Set before loading, so the save() of a fresh default writes into this world's folder.
        activeConfigPath = worldRoot.resolve(FILE_NAME);
        loadFrom(activeConfigPath);
    }

    private static void loadFrom(Path path) {
        if (Files.exists(path)) {
            try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                // Gson builds the object with the no-arg constructor, so keys missing from the
                // file keep their field defaults. An empty file yields null and falls through to
                // writing defaults.
                RegenConfig loaded = GSON.fromJson(reader, RegenConfig.class);
                if (loaded != null) {
                    INSTANCE = loaded;
                    RegenerationMod.LOGGER.info("[Regeneration] Config loaded for this world from {}", path);
                    return;
                }
            } catch (IOException | JsonParseException e) {
                // keep the file as it is: defaults for this session only
                RegenerationMod.LOGGER.warn("[Regeneration] Failed to read config, using defaults: {}", e.getMessage());
                // The unreadable file is not rewritten here, so hand edits survive; the defaults
                // exist only in memory.
                INSTANCE = new RegenConfig();
                return;
            }
        }
        INSTANCE = new RegenConfig();
        // A missing file or an empty one is replaced by the defaults on disk.
        save();
        RegenerationMod.LOGGER.info("[Regeneration] No config found for this world, created default at {}", path);
    }

    public static void save() {
        // With no world loaded, whether before the first load or after unload, this writes to the
        // global config directory.
        Path path = (activeConfigPath != null)
            ? activeConfigPath
            : FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
        try {
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                GSON.toJson(INSTANCE, writer);
            }
        } catch (IOException e) {
            // A failed write is only logged; the values in memory stay in effect.
            RegenerationMod.LOGGER.warn("[Regeneration] Failed to save config: {}", e.getMessage());
        }
    }

    /** Clears the active config path and resets to defaults. */
    public static void unload() {
        // The path is cleared too, so a later save() cannot write into the previous world's
        // folder.
        activeConfigPath = null;
        INSTANCE = new RegenConfig();
    }
}

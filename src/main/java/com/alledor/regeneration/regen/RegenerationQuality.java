package com.alledor.regeneration.regen;

import com.alledor.regeneration.config.RegenConfig;

import java.util.Random;

/**
 * Holds the quality rolled at regeneration start.
 */
public enum RegenerationQuality {
    STANDARD, // normal, unmodified regeneration
    PERFECT,  // flames burn brighter, max HP +3♥
    FAILED,   // flames darker, max HP -1♥
    MASTER;   // flames normal, no HP change, special chat message

    private static final Random RANDOM = new Random();

    /**
     * Rolls a random quality.
     * Percentages are configurable via RegenConfig (masterChance, perfectChance, failedChance).
     */
    public static RegenerationQuality rollRandom() {
        RegenConfig c = RegenConfig.INSTANCE;
        // Cumulative bands over 0–99, checked in order MASTER, PERFECT, FAILED. Chances of 5/10/15
        // give 0–4, 5–14, 15–29 and STANDARD for 30–99. If the sum passes 100, the later bands are
        // cut off.
        int roll = RANDOM.nextInt(100);
        if (roll < c.masterChance) return MASTER;
        if (roll < c.masterChance + c.perfectChance) return PERFECT;
        if (roll < c.masterChance + c.perfectChance + c.failedChance) return FAILED;
        return STANDARD;
    }
}

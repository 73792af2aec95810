package com.alledor.regeneration.skin;

import java.util.Random;

import net.minecraft.class_2960;

public class RegenerationSkins {

    /** Total number of available skins. */
    public static final int SKIN_COUNT = 43;

    /**
     * Zero-based indices of skins that use the slim (Alex) model.
     * All other indices use the default (wide, Steve) model.
     */
    private static final int[] SLIM_SKINS = {9,11,13,14,24,27,28,29,30,31,32,33,34,35,36,37,38,41,42};

    private static final Random RANDOM = new Random();

    public static class_2960 getSkinTexture(int index) {
        if (index < 0 || index >= SKIN_COUNT) return null;
        // Indices are zero-based but file names are one-based: index 0 loads timelord_skin_1.png
        // and 42 loads timelord_skin_43.png.
        return new class_2960("regeneration", "textures/skins/timelord_skin_" + (index + 1) + ".png");
    }

    public static String getModelType(int index) {
        for (int slim : SLIM_SKINS) {
            if (slim == index) return "slim";
        }
        // Any index not listed, including out-of-range ones, reports "default".
        return "default";
    }

    public static boolean isSlim(int index) {
        return "slim".equals(getModelType(index));
    }

    public static int randomIndex(int currentIndex) {
        int next;
        do {
            // Never returns currentIndex. Pass an out-of-range value to allow any skin. Needs
            // SKIN_COUNT of at least 2, or the loop never ends.
            next = RANDOM.nextInt(SKIN_COUNT);
        } while (next == currentIndex);
        return next;
    }
}

/*
 * Holds one shared regeneration colour as three floats in 0–1, starting at red 1.0, green 0.5 and
 * blue 0.0. It is set from 0–255 integers, from a packed 0xRRGGBB int or from floats, and it is
 * read back as floats or re-packed ints.
 */
package com.alledor.regeneration.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class RegenerationColor {

    private static float red = 1.0f;
    private static float green = 0.5f;
    private static float blue = 0.0f;

    public static void set(int r, int g, int b) {
        red = clamp(r) / 255.0f;
        green = clamp(g) / 255.0f;
        blue = clamp(b) / 255.0f;
    }

    public static void setFromPacked(int packed) {
        // Only bits 16–23, 8–15 and 0–7 are read, so any alpha byte in the packed value is
        // ignored.
        red = ((packed >> 16) & 0xFF) / 255.0f;
        green = ((packed >> 8) & 0xFF) / 255.0f;
        blue = (packed & 0xFF) / 255.0f;
    }

    public static void setF(float r, float g, float b) {
        red = Math.max(0.0f, Math.min(1.0f, r));
        green = Math.max(0.0f, Math.min(1.0f, g));
        blue = Math.max(0.0f, Math.min(1.0f, b));
    }

    public static float getRed() { return red; }
    public static float getGreen() { return green; }
    public static float getBlue() { return blue; }

    public static int getPacked() {
        // The cast truncates: green 0.5 gives 127.5, which becomes 127, so the starting colour
        // packs to 0xFF7F00.
        int r = (int)(red * 255);
        int g = (int)(green * 255);
        int b = (int)(blue * 255);
        return (r << 16) | (g << 8) | b;
    }

    public static int getPackedARGB() {
        return 0xFF000000 | getPacked();
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }
}

package com.alledor.regeneration.client.hud;

import com.alledor.regeneration.network.ClientRegenerationCache;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Renders a small radial "regen countdown" indicator at the top-centre of the
 * screen while a regeneration is pending.
 *
 * Visual: a ring of small quads. Its colour shifts from green → yellow → red
 * as the pending progress grows. Inside the ring the remaining seconds are
 * shown, and below it the remaining extension count
 * ("Punch the ground to delay (2 left)" etc.).
 */
@Environment(EnvType.CLIENT)
public class PendingRegenOverlay {

    /**
     * Outer radius of the ring in GUI pixels, measured from the centre to each square's centre.
     */
    private static final int RADIUS = 14; // pixels
    private static final int THICKNESS = 3; // pixels

    /**
     * Draws nothing unless a regeneration is pending. It is anchored at horizontal screen centre,
     * 28 px from the top.
     */
    public static void render(class_332 context, float tickDelta) {
        if (!ClientRegenerationCache.isPending()) return;

        class_310 client = class_310.method_1551();
        int screenWidth = client.method_22683().method_4486();
        int cx = screenWidth / 2;
        int cy = 28;

        float progress = ClientRegenerationCache.getPendingProgress(); // 0→1

        // Draw background ring (dark)
        drawRing(context, cx, cy, RADIUS, THICKNESS, 0xAA_000000);

        // Draw progress ring (green → yellow → red)
        int arcColor = progressColor(progress);
        // Uses the same geometry as the dark ring and always all 32 squares, so it fully covers
        // the dark ring. Progress shows only as colour, never as arc length.
        drawRing(context, cx, cy, RADIUS, THICKNESS, arcColor);

        // Remaining seconds text
        int secondsLeft = (ClientRegenerationCache.getPendingTimer() + 19) / 20; // ceiling
        // Rounds ticks up to whole seconds at 20 ticks each: 21 ticks gives (21+19)/20 = 2, 20
        // gives 1, 0 gives 0. At 5 or fewer the count switches formatting.
        class_2561 countText = class_2561.method_43470(String.valueOf(secondsLeft))
                .method_27692(secondsLeft <= 5 ? class_124.field_1061 : class_124.field_1065);
        class_327 tr = client.field_1772;
        int textW = tr.method_27525(countText);
        // Half the text width is subtracted to centre it on cx. The -4 lifts the digits to sit
        // inside the ring.
        context.method_51439(tr, countText, cx - textW / 2, cy - 4, 0xFFFFFF, true);

        // Extension hint below ring
        int extLeft = ClientRegenerationCache.getPendingExtensionsRemaining();
        class_2561 hint;
        // Zero or any negative count shows the final message instead of a count.
        if (extLeft > 0) {
            hint = class_2561.method_43470("Punch the ground to delay (" + extLeft + " left)")
                    .method_27692(class_124.field_1080);
        } else {
            hint = class_2561.method_43470("Regeneration is inevitable...")
                    .method_27692(class_124.field_1063);
        }
        int hintW = tr.method_27525(hint);
        // RADIUS + 4 puts the hint 18 px below centre. The lowest square's bottom edge is at cy +
        // 14 + 2 = cy + 16, so this leaves a 2 px gap.
        context.method_51439(tr, hint, cx - hintW / 2, cy + RADIUS + 4, 0xFFFFFF, true);
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private static int progressColor(float progress) {
        // Below 0.5 is green, 0.5 up to 0.8 is yellow, and 0.8 or more is red. NaN fails both
        // tests and also ends up red.
        if (progress < 0.5f) return 0xFF_00_CC_44; // green
        if (progress < 0.8f) return 0xFF_FF_CC_00; // yellow
        return 0xFF_FF_33_33;                       // red
    }

    /**
     * Cheap approximation of a ring by drawing small filled squares
     * around a circle.
     */
    private static void drawRing(class_332 context, int cx, int cy,
                                  int radius, int thickness, int color) {
        // Draw as 32 tiny squares around the circumference
        final int segments = 32;
        // Segments are 2π/32 = 11.25° apart, about 2.75 px at radius 14. The 3 px squares
        // therefore touch; a larger radius would leave gaps.
        for (int i = 0; i < segments; i++) {
            double angle = (2 * Math.PI * i) / segments;
            int x = cx + (int) Math.round(radius * Math.cos(angle));
            int y = cy + (int) Math.round(radius * Math.sin(angle));
            // Each side spans thickness/2*2+1 px. Odd thickness is exact (3 gives 3); even
            // thickness rounds up (4 gives 5).
            context.method_25294(x - thickness / 2, y - thickness / 2,
                    x + thickness / 2 + 1, y + thickness / 2 + 1, color);
        }
    }
}

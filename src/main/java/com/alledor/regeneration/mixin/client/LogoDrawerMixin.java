/*
 * Replaces class_8020's draw method. At its HEAD, the injection picks one of eight logo textures
 * from today's local date. It draws that texture centred near the top, scaled to the screen width,
 * then cancels the original. The date checks call LocalDate.now() on every draw. Their days do not
 * overlap, so at most one seasonal check matches and DEFAULT covers every other date. The mixin
 * priority of 10000 is well above Mixin's default of 1000.
 */
package com.alledor.regeneration.mixin.client;

import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Draws a custom Regeneration logo on the title screen in place of the
 * vanilla one.
 */
@Mixin(value = net.minecraft.class_8020.class, priority = 10000)
public abstract class LogoDrawerMixin {

    /**
     * Texture ids in the regeneration namespace; each draw call uses exactly one of them.
     */
    private static final net.minecraft.class_2960 DEFAULT =
            new net.minecraft.class_2960("regeneration", "textures/gui/title/regen_standard.png");
    private static final net.minecraft.class_2960 XMAS =
            new net.minecraft.class_2960("regeneration", "textures/gui/title/regen_xmas.png");
    private static final net.minecraft.class_2960 HALLOWEEN =
            new net.minecraft.class_2960("regeneration", "textures/gui/title/regen_halloween.png");
    private static final net.minecraft.class_2960 PRIDE =
            new net.minecraft.class_2960("regeneration", "textures/gui/title/regen_pride.png");
    private static final net.minecraft.class_2960 BLUESDAY =
            new net.minecraft.class_2960("regeneration", "textures/gui/title/regen_bluesday.png");
    private static final net.minecraft.class_2960 LIGHTSDAY =
            new net.minecraft.class_2960("regeneration", "textures/gui/title/regen_lightsday.png");
    private static final net.minecraft.class_2960 MODSDAY =
            new net.minecraft.class_2960("regeneration", "textures/gui/title/regen_modsday.png");
    private static final net.minecraft.class_2960 DWDAY =
            new net.minecraft.class_2960("regeneration", "textures/gui/title/regen_dw_day.png");

    /**
     * Source texture size in pixels. The drawn logo keeps this 1024:172 aspect ratio, and the
     * whole image is sampled.
     */
    private static final int LOGO_TEXTURE_WIDTH = 1024;
    private static final int LOGO_TEXTURE_HEIGHT = 172;

    @Inject(method = "draw", at = @At("HEAD"), cancellable = true)
    private void regeneration$drawCustomLogo(class_332 context, int screenWidth, float alpha, CallbackInfo ci) {
        // Seasonal logo selection
        net.minecraft.class_2960 logo = isBluesday() ? BLUESDAY
                : isChristmas()  ? XMAS
                : isHalloween()  ? HALLOWEEN
                : isPride()      ? PRIDE
                : isLightsday()  ? LIGHTSDAY
                : isModsday()	 ? MODSDAY
                : isDWday()		 ? DWDAY
                :                  DEFAULT;

        // Width is the screen width less a 20-pixel margin, capped at 380. A 300-wide screen gives
        // 280 and a height of 280*172/1024 = 47 after integer division. A 500-wide screen gives
        // 380 and a height of 63.
        int drawWidth  = Math.min(screenWidth - 20, 380);
        int drawHeight = drawWidth * LOGO_TEXTURE_HEIGHT / LOGO_TEXTURE_WIDTH;
        // Centres horizontally: with screenWidth 500 and drawWidth 380, x = 60. The top offset is
        // a fixed 10 pixels.
        int x = (screenWidth - drawWidth) / 2;
        int y = 10;

        // Passes the target rectangle x, y, drawWidth, drawHeight. It also passes the full
        // 1024x172 source region starting at 0,0 and the texture size, so the entire image is
        // scaled into the rectangle.
        context.method_25293(logo, x, y, drawWidth, drawHeight,
                0, 0, LOGO_TEXTURE_WIDTH, LOGO_TEXTURE_HEIGHT,
                LOGO_TEXTURE_WIDTH, LOGO_TEXTURE_HEIGHT);

        // Cancelling at HEAD skips the original draw body, so only this logo is drawn.
        ci.cancel();
    }

    /**
     * Whole-month check, so every December day selects XMAS. The single-day checks below compare
     * both month and day.
     */
    @Unique
    private boolean isChristmas() {
        java.time.LocalDate date = java.time.LocalDate.now();
        return date.getMonth() == java.time.Month.DECEMBER;
    }

    @Unique
    private boolean isHalloween() {
        java.time.LocalDate date = java.time.LocalDate.now();
        return date.getMonth() == java.time.Month.OCTOBER && date.getDayOfMonth() == 31;
    }

    /**
     * Covers all of June, like the December check.
     */
    @Unique
    private boolean isPride() {
        java.time.LocalDate date = java.time.LocalDate.now();
        return date.getMonth() == java.time.Month.JUNE;
    }

    @Unique
    private boolean isBluesday() {
        java.time.LocalDate date = java.time.LocalDate.now();
        return date.getMonth() == java.time.Month.OCTOBER && date.getDayOfMonth() == 15;
    }

    @Unique
    private boolean isLightsday() {
        java.time.LocalDate date = java.time.LocalDate.now();
        return date.getMonth() == java.time.Month.OCTOBER && date.getDayOfMonth() == 16;
    }

    @Unique
    private boolean isDWday() {
        java.time.LocalDate date = java.time.LocalDate.now();
        return date.getMonth() == java.time.Month.NOVEMBER && date.getDayOfMonth() == 23;
    }

    @Unique
    private boolean isModsday() {
        java.time.LocalDate date = java.time.LocalDate.now();
        return date.getMonth() == java.time.Month.JULY && date.getDayOfMonth() == 4;
    }

}

/*
 * While ClientRegenerationCache reports a regeneration, each call emits dust particles around the
 * local player in the current RegenerationColor. The count, spread, size and height all grow with
 * the reported progress. Past 90% progress, each call also adds three particles on a ring that
 * move inward toward the player.
 */
package com.alledor.regeneration.client;

import com.alledor.regeneration.network.ClientRegenerationCache;

import java.util.Random;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2390;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_746;

import org.joml.Vector3f;

@Environment(EnvType.CLIENT)
public class RegenerationParticles {

    private static final Random RANDOM = new Random();

    public static void tick(class_310 client) {
        if (!ClientRegenerationCache.isRegenerating()) return;
        // When client.method_1493() is true the method returns early, before any particle is
        // built.
        if (client.method_1493()) return;

        class_746 player = client.field_1724;
        if (player == null || client.field_1687 == null) return;

        float progress = ClientRegenerationCache.getRegenerationProgress();

        // Интенсивность зависит от прогресса — 2..5 частиц за тик
        int count = 2 + (int)(progress * 3);
        // This is the horizontal half-width: 0.4 blocks at progress 0 and 1.2 at progress 1.
        double spread = 0.4 + progress * 0.8;

        // Пылевые частицы с цветом регенерации
        Vector3f colour = new Vector3f(
                RegenerationColor.getRed(),
                RegenerationColor.getGreen(),
                RegenerationColor.getBlue()
        );

        // Размер частицы 1.0–2.5, рассчитывается от прогресса
        float size = 1.0f + progress * 1.5f;
        class_2390 dust = new class_2390(colour, size);

        class_243 pos = player.method_19538();
        double playerHeight = player.method_17682();

        for (int i = 0; i < count; i++) {
            // The offset falls in −spread..+spread. Vertically, particles cover the player's
            // height plus a lift of up to 0.5 from progress.
            double offsetX = (RANDOM.nextDouble() - 0.5) * spread * 2;
            double offsetY = RANDOM.nextDouble() * playerHeight + progress * 0.5; // ближе к концу поднимается выше
            double offsetZ = (RANDOM.nextDouble() - 0.5) * spread * 2;

            // Horizontal speed is proportional to the offset, so particles drift outward from the
            // player and rise at 0.05–0.15.
            double velX = offsetX * 0.05;
            double velY = 0.05 + RANDOM.nextDouble() * 0.1;
            double velZ = offsetZ * 0.05;

            client.field_1687.method_8406(dust,
                    pos.field_1352 + offsetX,
                    pos.field_1351 + offsetY,
                    pos.field_1350 + offsetZ,
                    velX, velY, velZ);
        }

        // Вспышка в финале (последние 10%)
        if (progress > 0.9f) {
            for (int i = 0; i < 3; i++) {
                // The ring has a radius of 1.5–2.5 at 1.0 above the feet. Velocity is the negated
                // direction times 0.1, so at angle 0 the particle starts at +radius on X and moves
                // −0.1 in X, toward the player.
                double angle = RANDOM.nextDouble() * Math.PI * 2;
                double radius = 1.5 + RANDOM.nextDouble();
                client.field_1687.method_8406(dust,
                        pos.field_1352 + Math.cos(angle) * radius,
                        pos.field_1351 + 1.0,
                        pos.field_1350 + Math.sin(angle) * radius,
                        -Math.cos(angle) * 0.1, 0.2, -Math.sin(angle) * 0.1);
            }
        }
    }
}

// Stand-in for Minecraft's DrawContext (net.minecraft.client.gui.DrawContext): paints onto the window image; keeps drawn text and textures.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import org.joml.Matrix4f;

public class class_332 {
    public final List<String> texts = new ArrayList<>();
    public final List<class_2960> textures = new ArrayList<>();
    private final class_4587 matrices = new class_4587();
    private final Graphics2D graphics;
    private final int scale;

    public class_332(class_310 client) {
        class_1041 window = client.method_22683();
        graphics = window.image.createGraphics();
        graphics.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 10));
        scale = window.scaleFactor;
    }

    public class_4587 method_51448() { return matrices; }

    private Graphics2D paint(int argb) {
        Matrix4f m = matrices.method_23760().method_23761();
        AffineTransform t = AffineTransform.getScaleInstance(scale, scale);
        // Only the flat x/y part of the matrix is used, so z and perspective are dropped, unlike
        // the game's full matrix transform.
        t.concatenate(new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m30(), m.m31()));
        graphics.setTransform(t);
        graphics.setColor(new Color(argb, true));
        return graphics;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        paint(color).fill(new Rectangle2D.Float(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1)));
    }

    public void method_49601(int x, int y, int width, int height, int color) {
        method_25294(x, y, x + width, y + 1, color);
        method_25294(x, y + height - 1, x + width, y + height, color);
        method_25294(x, y + 1, x + 1, y + height - 1, color);
        method_25294(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        String s = class_327.strip(text);
        texts.add(s);
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        if (shadow) paint((color & 0xFCFCFC) >> 2 | color & 0xFF000000).drawString(s, x + 1, y + 8);
        paint(color).drawString(s, x, y + 7);
        return x + textRenderer.method_1727(s) + (shadow ? 1 : 0);
    }

    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        for (class_124 f : text.formatting()) if (f.method_532() != null) color = color & 0xFF000000 | f.method_532();
        return method_51433(textRenderer, text.method_10851(), x, y, color, shadow);
    }

    public int method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        return method_51439(textRenderer, text, x, y, color, true);
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        method_27535(textRenderer, text, centerX - textRenderer.method_27525(text) / 2, y, color);
    }

    /**
     * The box always sits 12 right and 12 above the point, without the game's shifting to keep it
     * on screen.
     */
    public void method_51434(class_327 textRenderer, List<class_2561> lines, int x, int y) {
        int w = 0;
        for (class_2561 l : lines) w = Math.max(w, textRenderer.method_27525(l));
        int left = x + 12, top = y - 12;
        method_25294(left - 3, top - 3, left + w + 3, top + lines.size() * 10 + 1, 0xF0100010);
        for (int i = 0; i < lines.size(); i++) method_27535(textRenderer, lines.get(i), left, top + i * 10, 0xFFFFFF);
    }

    /**
     * This fills a rectangle shaded by half the shader color instead of sampling the texture. The
     * u, v, region and texture sizes are ignored.
     */
    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v,
                             int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        textures.add(texture);
        float[] c = RenderSystem.shaderColor;
        method_25294(x, y, x + width, y + height,
                new Color(0.5f * c[0], 0.5f * c[1], 0.5f * c[2], c[3]).getRGB());
    }
}

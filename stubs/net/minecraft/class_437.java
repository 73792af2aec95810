// Stand-in for Minecraft's Screen (net.minecraft.client.gui.screen.Screen): children, focus, input routing, drawing.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 implements class_4068 {
    protected final class_2561 field_22785;
    public class_310 field_22787;
    public int field_22789, field_22790;
    protected class_327 field_22793;
    public final List<class_364> children = new ArrayList<>();
    private final List<class_4068> drawables = new ArrayList<>();
    private class_364 focused;
    private boolean dragging;

    protected class_437(class_2561 title) { field_22785 = title; }

    public void init(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        children.clear();
        drawables.clear();
        focused = null;
        method_25426();
    }

    protected void method_25426() {}

    public <T extends class_364 & class_4068> T method_37063(T child) {
        drawables.add(child);
        children.add(child);
        return child;
    }

    public void setFocused(class_364 element) {
        if (focused != null) focused.setFocused(false);
        if (element != null) element.setFocused(true);
        focused = element;
    }

    protected void method_48265(class_364 element) { setFocused(element); }

    public void method_25419() { field_22787.method_1507(null); }

    public boolean method_25421() { return true; }

    /**
     * This fills one flat color. The game draws a gradient over the world, or a tiled dirt texture
     * when no world is loaded.
     */
    public void method_25420(class_332 context) { context.method_25294(0, 0, field_22789, field_22790, 0xC0101010); }

    @Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4068 d : drawables) d.method_25394(context, mouseX, mouseY, delta);
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 c : children) {
            if (c.method_25402(mouseX, mouseY, button)) {
                setFocused(c);
                if (button == 0) dragging = true;
                return true;
            }
        }
        return false;
    }

    public boolean method_25406(double mouseX, double mouseY, int button) {
        dragging = false;
        for (class_364 c : children) if (c.isMouseOver(mouseX, mouseY)) return c.method_25406(mouseX, mouseY, button);
        return false;
    }

    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return focused != null && dragging && button == 0 && focused.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    public boolean method_25401(double mouseX, double mouseY, double amount) {
        for (class_364 c : children) if (c.isMouseOver(mouseX, mouseY)) return c.method_25401(mouseX, mouseY, amount);
        return false;
    }

    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Escape closes the screen without consulting method_25421, which the game's screen checks
        // first. Tab and arrow-key focus moves are not handled.
        if (keyCode == 256) {
            method_25419();
            return true;
        }
        return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
    }

    public boolean charTyped(char chr, int modifiers) { return focused != null && focused.charTyped(chr, modifiers); }
}

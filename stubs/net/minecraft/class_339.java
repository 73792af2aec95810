// Stand-in for Minecraft's ClickableWidget (net.minecraft.client.gui.widget.ClickableWidget): a box with a message that takes clicks and drags.
package net.minecraft;

public abstract class class_339 implements class_4068, class_364 {
    public int x, y, width, height;
    public boolean active = true, visible = true;
    private class_2561 message;
    private boolean focused;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public class_2561 getMessage() { return message; }

    public void method_25355(class_2561 message) { this.message = message; }

    @Override public void setFocused(boolean focused) { this.focused = focused; }

    @Override public boolean method_25370() { return focused; }

    @Override public boolean isMouseOver(double mouseX, double mouseY) {
        return active && visible && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    /**
     * No click sound plays, unlike the game's widget, which plays one before calling onClick.
     */
    @Override public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button != 0 || !isMouseOver(mouseX, mouseY)) return false;
        onClick(mouseX, mouseY);
        return true;
    }

    /**
     * This never calls onRelease, which the game's widget calls for button 0.
     */
    @Override public boolean method_25406(double mouseX, double mouseY, int button) { return button == 0; }

    @Override public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (button != 0 || !active) return false;
        onDrag(mouseX, mouseY);
        return true;
    }

    public void onClick(double mouseX, double mouseY) {}

    protected void onDrag(double mouseX, double mouseY) {}

    @Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (!visible) return;
        // Flat colored boxes stand in for the game's button textures.
        context.method_25294(x, y, x + width, y + height, active ? 0xFF6F6F6F : 0xFF2F2F2F);
        context.method_49601(x, y, width, height, focused || isMouseOver(mouseX, mouseY) ? 0xFFFFFFFF : 0xFF000000);
        renderContent(context);
    }

    protected void renderContent(class_332 context) {
        class_327 tr = class_310.method_1551().field_1772;
        context.method_27534(tr, message, x + width / 2, y + (height - 8) / 2, active ? 0xFFFFFF : 0xA0A0A0);
    }
}

// Stand-in for Minecraft's SliderWidget (net.minecraft.client.gui.widget.SliderWidget): a 0..1 value set from the mouse x position.
package net.minecraft;

public abstract class class_357 extends class_339 {
    protected double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 text, double value) {
        super(x, y, width, height, text);
        field_22753 = value;
    }

    protected abstract void method_25346();

    protected abstract void method_25344();

    @Override public void onClick(double mouseX, double mouseY) { setValueFromMouse(mouseX); }

    @Override protected void onDrag(double mouseX, double mouseY) { setValueFromMouse(mouseX); }

    private void setValueFromMouse(double mouseX) {
        double old = field_22753;
        field_22753 = Math.max(0, Math.min(1, (mouseX - (x + 4)) / (width - 8)));
        if (old != field_22753) method_25344();
        method_25346();
    }

    /**
     * The handle is a plain grey 8-pixel rectangle, where Minecraft draws it from the slider
     * textures.
     */
    @Override protected void renderContent(class_332 context) {
        int hx = x + (int) (field_22753 * (width - 8));
        context.method_25294(hx, y, hx + 8, y + height, 0xFFC0C0C0);
        super.renderContent(context);
    }
}

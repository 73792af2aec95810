// Stand-in for Minecraft's TextFieldWidget (net.minecraft.client.gui.widget.TextFieldWidget): typed characters append, Backspace deletes.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private final class_327 textRenderer;
    private String text = "";
    private int maxLength = 32;
    private Consumer<String> changedListener;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
        super(x, y, width, height, text);
        this.textRenderer = textRenderer;
    }

    public void method_1863(Consumer<String> listener) { changedListener = listener; }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) method_1852(text);
    }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (changedListener != null) changedListener.accept(this.text);
    }

    public String method_1882() { return text; }

    @Override public boolean charTyped(char chr, int modifiers) {
        if (!method_25370() || !active || chr < ' ' || chr == '§' || chr == 127) return false;
        if (text.length() < maxLength) method_1852(text + chr);
        return true;
    }

    /**
     * Only Backspace (259) is handled, and always at the end of the text. The game's field also
     * handles cursor keys, Delete, copy, cut, paste and select-all.
     */
    @Override public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!method_25370() || !active || keyCode != 259) return false;
        if (!text.isEmpty()) method_1852(text.substring(0, text.length() - 1));
        return true;
    }

    @Override protected void renderContent(class_332 context) {
        context.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF000000);
        context.method_51433(textRenderer, text + (method_25370() ? "_" : ""), x + 4, y + (height - 8) / 2, 0xE0E0E0, true);
    }
}

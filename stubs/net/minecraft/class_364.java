// Stand-in for Minecraft's Element (net.minecraft.client.gui.Element), enough for this mod to run.
package net.minecraft;

public interface class_364 {
    default boolean method_25402(double mouseX, double mouseY, int button) { return false; }

    default boolean method_25406(double mouseX, double mouseY, int button) { return false; }

    default boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) { return false; }

    default boolean method_25401(double mouseX, double mouseY, double amount) { return false; }

    default boolean method_25404(int keyCode, int scanCode, int modifiers) { return false; }

    default boolean charTyped(char chr, int modifiers) { return false; }

    default boolean isMouseOver(double mouseX, double mouseY) { return false; }

    void setFocused(boolean focused);

    boolean method_25370();
}

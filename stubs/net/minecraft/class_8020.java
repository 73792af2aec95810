// Stand-in for Minecraft's LogoDrawer (net.minecraft.client.gui.LogoDrawer), enough for this mod to run.
package net.minecraft;

public class class_8020 {
    public static final class_2960 LOGO_TEXTURE = new class_2960("minecraft", "textures/gui/title/minecraft.png");

    public void method_49376(class_332 context, int screenWidth, float alpha) {
        context.method_25293(LOGO_TEXTURE, screenWidth / 2 - 128, 30, 256, 44, 0, 0, 256, 44, 256, 64);
    }
}

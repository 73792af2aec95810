// Stand-in for Minecraft's Window (net.minecraft.client.util.Window): an image of the window's size, GUI scale 2.
package net.minecraft;

import java.awt.image.BufferedImage;

public class class_1041 {
    public final BufferedImage image = new BufferedImage(854, 480, BufferedImage.TYPE_INT_ARGB);
    public final int scaleFactor = 2;

    public int method_4486() { return image.getWidth() / scaleFactor; }

    public int getScaledHeight() { return image.getHeight() / scaleFactor; }
}

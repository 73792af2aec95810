// Stand-in for Minecraft's NativeImage (net.minecraft.client.texture.NativeImage): a decoded PNG.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public class class_1011 {
    public final BufferedImage image;

    private class_1011(BufferedImage image) { this.image = image; }

    public static class_1011 method_4309(InputStream stream) throws IOException {
        BufferedImage image = ImageIO.read(stream);
        if (image == null) throw new IOException("Not a PNG image");
        return new class_1011(image);
    }
}

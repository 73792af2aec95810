// Stand-in for Minecraft's Resource (net.minecraft.resource.Resource), enough for this mod to run.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class class_3298 {
    private final URL url;

    public class_3298(URL url) { this.url = url; }

    public InputStream method_14482() throws IOException { return url.openStream(); }
}

// Stand-in for Minecraft's WorldSavePath (net.minecraft.util.WorldSavePath), enough for this mod to run.
package net.minecraft;

public class class_5218 {
    public static final class_5218 field_24188 = new class_5218(".");

    private final String relativePath;

    private class_5218(String relativePath) { this.relativePath = relativePath; }

    public String method_27423() { return relativePath; }
}

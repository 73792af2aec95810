// Stand-in for Minecraft's StringVisitable (net.minecraft.text.StringVisitable), enough for this mod to run.
package net.minecraft;

public interface class_5348 {
    String method_10851();
}

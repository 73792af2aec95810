// Stand-in for Minecraft's AbstractTexture (net.minecraft.client.texture.AbstractTexture), enough for this mod to run.
package net.minecraft;

public abstract class class_1044 {
}

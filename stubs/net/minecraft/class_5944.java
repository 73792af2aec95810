// Stand-in for Minecraft's ShaderProgram (net.minecraft.client.gl.ShaderProgram), enough for this mod to run.
package net.minecraft;

public class class_5944 {
    public final String name;

    public class_5944(String name) { this.name = name; }
}

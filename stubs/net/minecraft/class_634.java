// Stand-in for Minecraft's ClientPlayNetworkHandler (net.minecraft.client.network.ClientPlayNetworkHandler), enough for this mod to run.
package net.minecraft;

public class class_634 {
    public String lastCommand;

    public void method_45730(String command) { lastCommand = command; }
}

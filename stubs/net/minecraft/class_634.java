// Stand-in for Minecraft's ClientPlayNetworkHandler (net.minecraft.client.network.ClientPlayNetworkHandler): a typed command runs on the server as the local player's.
package net.minecraft;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

public class class_634 {
    public void method_45730(String command) {
        class_3222 player = ServerPlayNetworking.localPlayer;
        player.method_5682().runCommand(player, command);
    }
}

// Stand-in for Fabric API's PacketSender (net.fabricmc.fabric.api.networking.v1.PacketSender), enough for this mod to run.
package net.fabricmc.fabric.api.networking.v1;

/**
 * Declares no send methods, unlike Fabric API's PacketSender.
 */
public interface PacketSender {
}

// Stand-in for Minecraft's Packet (net.minecraft.network.packet.Packet), enough for this mod to run.
package net.minecraft;

public interface class_2596 {
}

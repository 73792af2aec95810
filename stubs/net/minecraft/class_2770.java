// Stand-in for Minecraft's StopSoundS2CPacket (net.minecraft.network.packet.s2c.play), enough for this mod to run.
package net.minecraft;

public record class_2770(class_2960 soundId, class_3419 category) implements class_2596 {
}

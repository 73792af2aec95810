// Stand-in for Minecraft's ParticleEffect (net.minecraft.particle.ParticleEffect), enough for this mod to run.
package net.minecraft;

public interface class_2394 {
}

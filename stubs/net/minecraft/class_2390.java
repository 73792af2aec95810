// Stand-in for Minecraft's DustParticleEffect (net.minecraft.particle.DustParticleEffect), enough for this mod to run.
package net.minecraft;

import org.joml.Vector3f;

public record class_2390(Vector3f color, float scale) implements class_2394 {
}

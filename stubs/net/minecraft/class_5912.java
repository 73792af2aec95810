// Stand-in for Minecraft's ResourceFactory (net.minecraft.resource.ResourceFactory), enough for this mod to run.
package net.minecraft;

import java.util.Optional;

@FunctionalInterface
public interface class_5912 {
    Optional<class_3298> method_14486(class_2960 id);
}

// Stand-in for Minecraft's EntityLike (net.minecraft.world.entity.EntityLike), enough for this mod to run.
package net.minecraft;

import java.util.UUID;

public interface class_5568 {
    class_2338 method_24515();

    class_238 method_5829();

    UUID method_5667();
}

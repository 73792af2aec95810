// Stand-in for Fabric API's FabricBlockSettings, enough for this mod to run.
package net.fabricmc.fabric.api.object.builder.v1.block;

import net.minecraft.class_2498;
import net.minecraft.class_4970;

public class FabricBlockSettings extends class_4970.class_2251 {
    protected FabricBlockSettings(class_4970.class_2251 settings) {
        super(settings);
    }

    public static FabricBlockSettings copyOf(class_4970 block) {
        return new FabricBlockSettings(block.settings);
    }

    public FabricBlockSettings sounds(class_2498 group) {
        soundGroup = group;
        return this;
    }

    public FabricBlockSettings requiresTool() {
        requiresTool = true;
        return this;
    }

    public FabricBlockSettings nonOpaque() {
        opaque = false;
        return this;
    }

    public FabricBlockSettings noCollision() {
        collidable = false;
        opaque = false;
        return this;
    }

    public FabricBlockSettings dropsNothing() {
        dropsNothing = true;
        return this;
    }
}

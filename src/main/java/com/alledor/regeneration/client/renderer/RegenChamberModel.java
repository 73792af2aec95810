/*
 * Supplies GeckoLib with the geometry, texture and animation resources for
 * RegenChamberBlockEntity. Each resource location is built once per model instance from the
 * "regeneration" namespace and a path under the block assets.
 */
package com.alledor.regeneration.client.renderer;

import com.alledor.regeneration.block.entity.RegenChamberBlockEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;

public class RegenChamberModel extends GeoModel<RegenChamberBlockEntity> {

    private final class_2960 model = new class_2960("regeneration",
            "geo/block/regen_chamber.geo.json");

    private final class_2960 texture = new class_2960("regeneration",
            "textures/block/regen_chamber_3d.png");

    private final class_2960 animations = new class_2960("regeneration",
            "animations/block/regen_chamber.animation.json");

    /**
     * The block entity argument is ignored by all three getters, so every chamber shares one set
     * of files. Per-chamber differences would have to come from animation state, not from these
     * resources.
     */
    @Override
    public class_2960 getModelResource(RegenChamberBlockEntity object) {
        return model;
    }

    @Override
    public class_2960 getTextureResource(RegenChamberBlockEntity object) {
        return texture;
    }

    @Override
    public class_2960 getAnimationResource(RegenChamberBlockEntity object) {
        return animations;
    }
}

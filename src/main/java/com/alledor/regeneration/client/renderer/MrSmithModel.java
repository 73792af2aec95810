/*
 * Supplies GeckoLib with the geometry, texture and animation resources for MrSmithBlockEntity.
 * Each resource location is built once per model instance from the "regeneration" namespace and a
 * path under the block assets.
 */
package com.alledor.regeneration.client.renderer;

import com.alledor.regeneration.block.entity.MrSmithBlockEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;

public class MrSmithModel extends GeoModel<MrSmithBlockEntity> {

    private final class_2960 model = new class_2960("regeneration",
            "geo/block/mr_smith.geo.json");

    private final class_2960 texture = new class_2960("regeneration",
            "textures/block/mr_smith.png");

    private final class_2960 animations = new class_2960("regeneration",
            "animations/block/mr_smith.animation.json");

    /**
     * The block entity argument is ignored by all three getters, so every placed Mr. Smith block
     * renders from the same model, texture and animation files.
     */
    @Override
    public class_2960 getModelResource(MrSmithBlockEntity object) {
        return model;
    }

    @Override
    public class_2960 getTextureResource(MrSmithBlockEntity object) {
        return texture;
    }

    @Override
    public class_2960 getAnimationResource(MrSmithBlockEntity object) {
        return animations;
    }
}

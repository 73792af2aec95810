/*
 * Supplies GeckoLib with the geometry, texture and animation resources for ChrononCoreItem. Each
 * resource location is built once per model instance from the "regeneration" namespace and a path
 * relative to the mod's assets.
 */
package com.alledor.regeneration.client.renderer;

import com.alledor.regeneration.item.ChrononCoreItem;

import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;

public class ChrononCoreModel extends GeoModel<ChrononCoreItem> {

    private final class_2960 model = new class_2960("regeneration",
            "geo/item/chronon_core.geo.json");

    private final class_2960 texture = new class_2960("regeneration",
            "textures/item/chronon_core_3d.png");

    private final class_2960 animations = new class_2960("regeneration",
            "animations/item/chronon_core.animation.json");

    /**
     * The object argument is ignored by all three getters, so every Chronon Core stack shares the
     * same model, texture and animations.
     */
    @Override
    public class_2960 getModelResource(ChrononCoreItem object) {
        return model;
    }

    @Override
    public class_2960 getTextureResource(ChrononCoreItem object) {
        return texture;
    }

    @Override
    public class_2960 getAnimationResource(ChrononCoreItem object) {
        return animations;
    }
}

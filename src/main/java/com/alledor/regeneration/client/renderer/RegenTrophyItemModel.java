/*
 * Supplies GeckoLib with fixed model, texture and animation locations for the trophy block item.
 * Every getter ignores its argument and returns the same field, so all item instances share one
 * set of assets.
 */
package com.alledor.regeneration.client.renderer;

import com.alledor.regeneration.block.RegenTrophyBlockItem;

import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;

public class RegenTrophyItemModel extends GeoModel<RegenTrophyBlockItem> {
    /**
     * These are the same three paths used by RegenTrophyModel, so the item and the placed block
     * share geometry and animation.
     */
    private final class_2960 model =
            new class_2960("regeneration", "geo/block/regen_trophy.geo.json");

    private final class_2960 texture =
            new class_2960("regeneration", "textures/block/regen_trophy.png");

    private final class_2960 animations =
            new class_2960("regeneration", "animations/block/regen_trophy.animation.json");

    @Override public class_2960 getModelResource(RegenTrophyBlockItem object)      { return model; }
    @Override public class_2960 getTextureResource(RegenTrophyBlockItem object)    { return texture; }
    @Override public class_2960 getAnimationResource(RegenTrophyBlockItem object)  { return animations; }
}

/*
 * Maps the regeneration matrix item to its GeckoLib geo model, texture and animation files in the
 * regeneration namespace. The same three fields are returned for every item instance, whatever the
 * argument.
 */
package com.alledor.regeneration.client.renderer;

import com.alledor.regeneration.item.RegerationMatrixItem;

import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;

public class RegenerationMatrixModel extends GeoModel<RegerationMatrixItem> {
    private final class_2960 model =
            new class_2960("regeneration", "geo/item/regeneration_matrix.geo.json");

    /**
     * This texture name carries a _3d suffix that the geo and animation files lack, so renaming
     * one file means editing only its own path.
     */
    private final class_2960 texture =
            new class_2960("regeneration", "textures/item/regeneration_matrix_3d.png");

    private final class_2960 animations =
            new class_2960("regeneration", "animations/item/regeneration_matrix.animation.json");

    @Override
    public class_2960 getModelResource(RegerationMatrixItem object) {
        return model;
    }

    @Override
    public class_2960 getTextureResource(RegerationMatrixItem object) {
        return texture;
    }

    @Override
    public class_2960 getAnimationResource(RegerationMatrixItem object) {
        return animations;
    }
}

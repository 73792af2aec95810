package com.alledor.regeneration.client.renderer;

import com.alledor.regeneration.block.entity.MrSmithBlockEntity;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

/**
 * GeckoLib block renderer for the Mr. Smith block.
 * Renders the animated Mr. Smith model in the world.
 */
public class MrSmithRenderer extends GeoBlockRenderer<MrSmithBlockEntity> {

    /**
     * Each block renderer builds its own Mr. Smith model instance.
     */
    public MrSmithRenderer() {
        super(new MrSmithModel());
    }
}

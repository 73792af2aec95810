package com.alledor.regeneration.client.renderer;

import com.alledor.regeneration.block.entity.RegenChamberBlockEntity;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

/**
 * GeckoLib block renderer for the Regen Chamber.
 * Handles animated block rendering with GeckoLib.
 */
public class RegenChamberRenderer extends GeoBlockRenderer<RegenChamberBlockEntity> {

    /**
     * Each block renderer builds its own chamber model instance.
     */
    public RegenChamberRenderer() {
        super(new RegenChamberModel());
    }
}

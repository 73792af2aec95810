/*
 * Draws trophy block entities through GeckoLib. Each renderer builds a fresh RegenTrophyModel to
 * resolve the fixed trophy assets.
 */
package com.alledor.regeneration.client.renderer;

import com.alledor.regeneration.block.entity.RegenTrophyBlockEntity;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

/**
 * 3D block renderer for the Regeneration Trophy.
 */
public class RegenTrophyRenderer extends GeoBlockRenderer<RegenTrophyBlockEntity> {
    public RegenTrophyRenderer() {
        super(new RegenTrophyModel());
    }
}

/*
 * Renders the trophy block item through GeckoLib. Each renderer instance builds its own
 * RegenTrophyItemModel.
 */
package com.alledor.regeneration.client.renderer;

import com.alledor.regeneration.block.RegenTrophyBlockItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * 3D item renderer for the Regeneration Trophy.
 */
public class RegenTrophyItemRenderer extends GeoItemRenderer<RegenTrophyBlockItem> {
    public RegenTrophyItemRenderer() {
        super(new RegenTrophyItemModel());
    }
}

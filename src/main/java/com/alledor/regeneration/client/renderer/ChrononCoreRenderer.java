package com.alledor.regeneration.client.renderer;

import com.alledor.regeneration.item.ChrononCoreItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * GeckoLib item renderer for the Chronon Core.
 */
public class ChrononCoreRenderer extends GeoItemRenderer<ChrononCoreItem> {

    /**
     * Each renderer builds its own model instance.
     */
    public ChrononCoreRenderer() {
        super(new ChrononCoreModel());
    }
}

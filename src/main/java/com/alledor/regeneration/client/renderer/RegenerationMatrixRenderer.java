package com.alledor.regeneration.client.renderer;

import com.alledor.regeneration.item.RegerationMatrixItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * 3D item renderer for the Regeneration Matrix, using GeckoLib's GeoItemRenderer.
 */
public class RegenerationMatrixRenderer extends GeoItemRenderer<RegerationMatrixItem> {
    /**
     * Each instance creates its own RegenerationMatrixModel.
     */
    public RegenerationMatrixRenderer() {
        super(new RegenerationMatrixModel());
    }
}

/*
 * Makes the regeneration matrix item a GeckoLib animated item. Each instance keeps its own
 * animation cache and render provider, and registers itself for synced animation when it is
 * constructed. It supplies a RegenerationMatrixRenderer through an anonymous RenderProvider.
 * getAnimatableInstanceCache and getRenderProvider return the fields created at construction.
 */
package com.alledor.regeneration.item;

import com.alledor.regeneration.client.renderer.RegenerationMatrixRenderer;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.class_1792;
import net.minecraft.class_756;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.SingletonGeoAnimatable;
import software.bernie.geckolib.animatable.client.RenderProvider;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class RegerationMatrixItem extends class_1792 implements GeoItem {
    /**
     * Passing this ties the cache to this one item object, which every stack of the item shares.
     */
    private final AnimatableInstanceCache cache= GeckoLibUtil.createInstanceCache(this);
    private final Supplier<Object> renderProvider = GeoItem.makeRenderer(this);
    public RegerationMatrixItem(class_1792.class_1793 settings) {
        super(settings);
        // Runs once per constructed item, and RegenerationItems builds one, so this registration
        // happens once, at class load.
        SingletonGeoAnimatable.registerSyncedAnimatable(this);
    }
    @Override
    public void createRenderer(Consumer<Object> consumer) {
        // Each call makes a fresh provider object, and each provider holds its own renderer.
        consumer.accept(new RenderProvider() {
            private RegenerationMatrixRenderer renderer;

            // The renderer is created lazily on first use and then reused.
            @Override
            public class_756 getCustomRenderer() {
                if (this.renderer == null)
                    this.renderer = new RegenerationMatrixRenderer();

                return this.renderer;
            }
        });
    }
    @Override
    public Supplier<Object> getRenderProvider() {
        return this.renderProvider;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {

    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}

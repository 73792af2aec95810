/*
 * Makes a placeable block item whose in-hand and inventory form GeckoLib draws with
 * RegenTrophyItemRenderer. The constructor registers the item as a synced singleton animatable.
 * GeoItem.makeRenderer builds the supplier that getRenderProvider returns, and createRenderer
 * hands GeckoLib a RenderProvider that creates the renderer lazily.
 */
package com.alledor.regeneration.block;

import com.alledor.regeneration.client.renderer.RegenTrophyItemRenderer;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_756;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.SingletonGeoAnimatable;
import software.bernie.geckolib.animatable.client.RenderProvider;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Block-item for the Regen Trophy block. Extends vanilla BlockItem so it places
 * as a real block, and implements GeoItem so the item form renders through
 * {@link RegenTrophyItemRenderer}.
 *
 * No animation controllers.
 */
public class RegenTrophyBlockItem extends class_1747 implements GeoItem {
    /**
     * One cache per item instance, handed to GeckoLib through getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private final Supplier<Object> renderProvider = GeoItem.makeRenderer(this);

    public RegenTrophyBlockItem(class_2248 block, class_1792.class_1793 settings) {
        super(block, settings);
        SingletonGeoAnimatable.registerSyncedAnimatable(this);
    }

    @Override public void createRenderer(Consumer<Object> consumer) {
        // The renderer is created on the first getCustomRenderer call and reused after that, so
        // each provider builds at most one renderer and only when the item is drawn.
        consumer.accept(new RenderProvider() {
            private RegenTrophyItemRenderer renderer;
            @Override public class_756 getCustomRenderer() {
                if (this.renderer == null) {
                    this.renderer = new RegenTrophyItemRenderer();
                }
                return this.renderer;
            }
        });
    }

    @Override public Supplier<Object> getRenderProvider() { return this.renderProvider; }
    @Override public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}
    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }
}

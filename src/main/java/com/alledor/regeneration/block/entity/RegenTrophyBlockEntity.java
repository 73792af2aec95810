/*
 * Gives the regen trophy block a GeckoLib block entity that holds only an animation instance
 * cache. It registers no controllers and keeps no state of its own, so there is nothing here to
 * save, load or sync.
 */
package com.alledor.regeneration.block.entity;

import com.alledor.regeneration.block.RegenerationBlockEntities;

import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class RegenTrophyBlockEntity extends class_2586 implements GeoBlockEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public RegenTrophyBlockEntity(class_2338 pos, class_2680 state) {
        super(RegenerationBlockEntities.REGEN_TROPHY_BLOCK_ENTITY, pos, state);
    }

    /**
     * Leaving this empty means no controller ever drives an animation for the trophy.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // No animations
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}

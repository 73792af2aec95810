/*
 * Makes isSneaking return false for a class_746 whenever RegenAnimationController reports a
 * current animation for its method_5667 id; otherwise the original method runs unchanged.
 */
package com.alledor.regeneration.mixin.client;

import com.alledor.regeneration.client.RegenAnimationController;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Reports the local player as not sneaking while a regeneration
 * animation is playing.
 */
@Mixin(net.minecraft.class_746.class)
public class ClientPlayerSneakMixin {

    @Inject(method = "isSneaking", at = @At("HEAD"), cancellable = true)
    private void regeneration$blockSneakDuringRegen(CallbackInfoReturnable<Boolean> cir) {
        net.minecraft.class_746 self = (net.minecraft.class_746)(Object)this;
        if (RegenAnimationController.getCurrentAnimation(
                self.method_5667()) != null) {
            // Setting a return value at HEAD cancels the original body; when no animation is
            // current (null), the callback is left alone.
            cir.setReturnValue(false);
        }
    }
}

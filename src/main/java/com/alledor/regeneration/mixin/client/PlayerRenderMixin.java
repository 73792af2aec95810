/*
 * Hooks three points of class_1007's rendering. At render's HEAD it calls method_22903 on the
 * matrix stack, and the matching method_22909 comes at render's RETURN. After setupTransforms
 * returns, it multiplies in the animation's root rotation, sampled at the current animation time.
 * At render's RETURN, after closing that pair, it picks an effect by the controller's version
 * string: troughton, watcher or default. Each effect is drawn inside its own
 * method_22903/method_22909 pair; a null or unknown version draws no effect.
 */
package com.alledor.regeneration.mixin.client;

import com.alledor.regeneration.client.RegenAnimationController;
import com.alledor.regeneration.client.renderer.RegenEnergyBeamRenderer;
import com.alledor.regeneration.client.renderer.TroughtonHeadsEffect;
import com.alledor.regeneration.client.renderer.WatcherEffect;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hooks the player renderer to apply the animation's root rotation after
 * vanilla's transforms and to render the version-specific regeneration
 * effects once the player has been drawn.
 */
@Mixin(net.minecraft.class_1007.class)
public class PlayerRenderMixin {

    @Inject(method = "render", at = @At("HEAD"))
    private void regeneration$pushMatrix(
            net.minecraft.class_742 entity,
            float yaw,
            float tickDelta,
            net.minecraft.class_4587 matrices,
            net.minecraft.class_4597 vertexConsumers,
            int light,
            CallbackInfo ci) {
        matrices.method_22903();
    }

    /**
     * The explicit descriptor selects the setupTransforms overload taking
     * AbstractClientPlayerEntity, MatrixStack and three floats. RETURN places the root rotation
     * after vanilla's transforms.
     */
    @Inject(method = "setupTransforms("
            + "Lnet/minecraft/client/network/AbstractClientPlayerEntity;"
            + "Lnet/minecraft/client/util/math/MatrixStack;FFF)V", at = @At("RETURN"))
    private void regeneration$applyRootRotationAfterSetup(
            net.minecraft.class_742 entity,
            net.minecraft.class_4587 matrices,
            float animationProgress,
            float bodyYaw,
            float tickDelta,
            CallbackInfo ci) {

        java.util.UUID playerUuid = entity.method_5667();
        String anim = RegenAnimationController.getCurrentAnimation(playerUuid);
        if (anim == null) return;
        String animFile = RegenAnimationController.getCurrentAnimationFile(playerUuid);
        if (animFile == null) return;

        float t = RegenAnimationController.getAnimationTime(playerUuid);
        float[] rootRot = com.alledor.regeneration.client.RegenKeyframeAnimator
                .sampleRootRotation(anim, t);
        if (rootRot == null) return;

        // X is negated while Y and Z are not, so a sample of (30, 0, 0) degrees gives an rx of
        // about -0.5236 radians.
        float rx = (float) Math.toRadians(-rootRot[0]);
        float ry = (float) Math.toRadians(rootRot[1]);
        float rz = (float) Math.toRadians(rootRot[2]);

        // Applied in Z, Y, then X order, each skipped when zero. Rotations do not commute, so
        // changing this order changes the result.
        if (rz != 0) {
            matrices.method_22907(new org.joml.Quaternionf().rotationZ(rz));
        }
        if (ry != 0) {
            matrices.method_22907(new org.joml.Quaternionf().rotationY(ry));
        }
        if (rx != 0) {
            matrices.method_22907(new org.joml.Quaternionf().rotationX(rx));
        }
    }

    @Inject(method = "render", at = @At("RETURN"))
    private void regeneration$popAndRenderEffects(
            net.minecraft.class_742 entity,
            float yaw,
            float tickDelta,
            net.minecraft.class_4587 matrices,
            net.minecraft.class_4597 vertexConsumers,
            int light,
            CallbackInfo ci) {
        // Closes the pair opened at HEAD before any effect is drawn, so the effects are not drawn
        // inside it.
        matrices.method_22909();
        java.util.UUID playerUuid = entity.method_5667();
        String version = RegenAnimationController.getCurrentVersion(playerUuid);
        if (version == null) return;
        net.minecraft.class_1007 self = (net.minecraft.class_1007)(Object)this;
        net.minecraft.class_591<net.minecraft.class_742> model =
                self.method_4038();
        // Offsets the second axis by method_17682 minus 0.25 before drawing the heads effect.
        if ("troughton".equals(version)) {
            matrices.method_22903();
            matrices.method_22904(0, entity.method_17682() - 0.25, 0);
            TroughtonHeadsEffect.render(
                    matrices, vertexConsumers, light,
                    entity, model, self, playerUuid);
            matrices.method_22909();
        }
        if ("watcher".equals(version)) {
            matrices.method_22903();
            WatcherEffect.render(
                    matrices, vertexConsumers, light,
                    entity, model, self, playerUuid);
            matrices.method_22909();
        }
        // Only the beam renderer receives tickDelta and entity.field_6283; it is not given light
        // or vertexConsumers.
        if ("default".equals(version)) {
            matrices.method_22903();
            RegenEnergyBeamRenderer.render(
                    matrices, tickDelta, model, entity, entity.field_6283, playerUuid);
            matrices.method_22909();
        }
    }
}

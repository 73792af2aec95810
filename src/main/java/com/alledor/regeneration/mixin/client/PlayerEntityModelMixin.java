/*
 * Poses the player model from keyframe data after setAngles returns. This happens only for a
 * class_742 entity with a current animation. The animation file is loaded when needed, and
 * rotations for Body, Head, both arms and both legs are sampled at the controller's animation
 * time. These degree values are written as radians onto twelve bones; the six outer-layer bones
 * reuse their base part's sample. When a reset is pending, those twelve bones are first zeroed,
 * which also overrides whatever vanilla set for that frame.
 */
package com.alledor.regeneration.mixin.client;

import com.alledor.regeneration.client.RegenAnimationController;
import com.alledor.regeneration.client.RegenKeyframeAnimator;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Injects the regeneration animation pose into the player model's
 * {@code setAngles} method.
 *
 * Injects after vanilla's animation code has run, so our poses
 * override whatever was set for that frame.
 *
 * Only applies to player entities (not mobs).
 */
@Mixin(net.minecraft.class_591.class)
public class PlayerEntityModelMixin {

    @Inject(method = "setAngles", at = @At("RETURN"))
    private void regeneration$applyRegenPose(
            net.minecraft.class_1309 entity,
            float limbAngle,
            float limbDistance,
            float animationProgress,
            float headYaw,
            float headPitch,
            CallbackInfo ci) {

        // When a reset is pending, clear the rotations of all posed bones
        // before this frame's regen transforms get applied (below).
        if (entity instanceof net.minecraft.class_742 player) {
            java.util.UUID playerUuid = player.method_5667();

            // Checked before the animation lookup, so a pending reset is still applied on a frame
            // where no animation is current.
            if (RegenAnimationController.consumePendingModelReset(playerUuid)) {
                net.minecraft.class_591<net.minecraft.class_742> resetModel =
                        (net.minecraft.class_591<net.minecraft.class_742>)(Object)this;
                zeroBone(resetModel.field_3391);
                zeroBone(resetModel.field_3398);
                zeroBone(resetModel.field_3401);
                zeroBone(resetModel.field_27433);
                zeroBone(resetModel.field_3392);
                zeroBone(resetModel.field_3397);
                zeroBone(resetModel.field_3394);
                zeroBone(resetModel.field_3483);
                zeroBone(resetModel.field_3486);
                zeroBone(resetModel.field_3484);
                zeroBone(resetModel.field_3479);
                zeroBone(resetModel.field_3482);
            }

            // Both the animation name and its file name must be non-null; if either is missing,
            // the vanilla or just-zeroed pose stays.
            String anim = RegenAnimationController.getCurrentAnimation(playerUuid);
            if (anim == null) return;
            String animFile = RegenAnimationController.getCurrentAnimationFile(playerUuid);
            if (animFile == null) return;

            // Loads only when isLoaded reports the name absent. The file resolves to
            // regeneration:animations/ plus animFile, and it is stored under the animation name,
            // not the file name.
            if (!RegenKeyframeAnimator.isLoaded(anim)) {
                net.minecraft.class_2960 file = new net.minecraft.class_2960(
                        "regeneration", "animations/" + animFile);
                RegenKeyframeAnimator.load(file, anim);
            }

            net.minecraft.class_591<net.minecraft.class_742> model =
                    (net.minecraft.class_591<net.minecraft.class_742>)(Object)this;

            // One time value drives all six samples, so the bones stay in step. A null sample
            // leaves that bone's rotation as it already was.
            float t = RegenAnimationController.getAnimationTime(playerUuid);
            float[] bodyR     = RegenKeyframeAnimator.sample(anim, "Body",      t);
            float[] headR     = RegenKeyframeAnimator.sample(anim, "Head",      t);
            float[] rArmR     = RegenKeyframeAnimator.sample(anim, "Right Arm", t);
            float[] lArmR     = RegenKeyframeAnimator.sample(anim, "Left Arm",  t);
            float[] rLegR     = RegenKeyframeAnimator.sample(anim, "Right Leg", t);
            float[] lLegR     = RegenKeyframeAnimator.sample(anim, "Left Leg",  t);

            applyBone(model.field_3391,   bodyR);  // torso
            applyBone(model.field_3398,   headR);  // head
            applyBone(model.field_3401,   rArmR);  // right arm
            applyBone(model.field_27433,  lArmR);  // left arm
            applyBone(model.field_3392,   rLegR);  // right leg
            applyBone(model.field_3397,   lLegR);  // left leg

            // Outer layers follow their base parts
            applyBone(model.field_3394,   headR);
            applyBone(model.field_3483,   bodyR);
            applyBone(model.field_3486,   rArmR);
            applyBone(model.field_3484,   lArmR);
            applyBone(model.field_3479,   rLegR);
            applyBone(model.field_3482,   lLegR);
        }
    }

    /**
     * Keyframe values are degrees; indices 0, 1 and 2 go to field_3654, field_3675 and field_3674
     * after conversion, so 90 becomes about 1.5708 radians. A null array or null part changes
     * nothing.
     */
    private void applyBone(net.minecraft.class_630 part, float[] xyz) {
        if (xyz != null && part != null) {
            part.field_3654 = (float) Math.toRadians(xyz[0]);
            part.field_3675 = (float) Math.toRadians(xyz[1]);
            part.field_3674 = (float) Math.toRadians(xyz[2]);
        }
    }

    /**
     * Sets the same three rotation fields that applyBone writes to zero; a null part is skipped.
     */
    private void zeroBone(net.minecraft.class_630 part) {
        if (part == null) return;
        part.field_3654 = 0f;
        part.field_3675 = 0f;
        part.field_3674 = 0f;
    }
}

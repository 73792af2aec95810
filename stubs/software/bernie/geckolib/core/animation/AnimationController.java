// Stand-in for GeckoLib 4's AnimationController (software.bernie.geckolib.core.animation.AnimationController), enough for this mod to run.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {
    protected final T animatable;
    protected final String name;
    protected final AnimationStateHandler<T> stateHandler;
    protected RawAnimation currentRawAnimation;
    protected boolean needsAnimationReload;

    /**
     * transitionTickTime is ignored, so there is no blending between animations as in GeckoLib's
     * controller.
     */
    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        this.animatable = animatable;
        this.name = name;
        this.stateHandler = animationHandler;
    }

    public String getName() {
        return name;
    }

    public RawAnimation getCurrentRawAnimation() {
        return currentRawAnimation;
    }

    public void forceAnimationReset() {
        needsAnimationReload = true;
    }

    public void stop() {
        currentRawAnimation = null;
    }

    public void setAnimation(RawAnimation animation) {
        if (animation == null || animation.getAnimationStages().isEmpty()) stop();
        else if (needsAnimationReload || !animation.equals(currentRawAnimation)) {
            currentRawAnimation = animation;
            needsAnimationReload = false;
        }
    }

    /**
     * Only the handler runs; no keyframes are advanced and no bones are posed.
     */
    public void process(AnimationState<T> state) {
        if (stateHandler.handle(state.withController(this)) == PlayState.STOP) stop();
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}

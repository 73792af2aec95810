// Stand-in for GeckoLib 4's AnimationState (software.bernie.geckolib.core.animation.AnimationState), enough for this mod to run.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationState<T extends GeoAnimatable> {
    private final T animatable;
    protected AnimationController<T> controller;

    public AnimationState(T animatable) {
        this.animatable = animatable;
    }

    public AnimationState<T> withController(AnimationController<T> controller) {
        this.controller = controller;
        return this;
    }

    public PlayState setAndContinue(RawAnimation animation) {
        controller.setAnimation(animation);
        return PlayState.CONTINUE;
    }
}

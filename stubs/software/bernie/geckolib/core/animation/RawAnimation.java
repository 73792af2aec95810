// Stand-in for GeckoLib 4's RawAnimation (software.bernie.geckolib.core.animation.RawAnimation), enough for this mod to run.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.List;

public final class RawAnimation {
    private final List<Stage> animationList = new ArrayList<>();

    public static RawAnimation begin() {
        return new RawAnimation();
    }

    /**
     * The loop type is a plain string here; GeckoLib stores a LoopType object.
     */
    public RawAnimation thenPlayAndHold(String animationName) {
        animationList.add(new Stage(animationName, "hold_on_last_frame"));
        return this;
    }

    public List<Stage> getAnimationStages() {
        return animationList;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RawAnimation other && animationList.equals(other.animationList);
    }

    @Override
    public int hashCode() {
        return animationList.hashCode();
    }

    public record Stage(String animationName, String loopType) {}
}

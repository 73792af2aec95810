// Stand-in for GeckoLib 4's GeckoLibUtil (software.bernie.geckolib.util.GeckoLibUtil), enough for this mod to run.
package software.bernie.geckolib.util;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;

public final class GeckoLibUtil {
    public static AnimatableInstanceCache createInstanceCache(GeoAnimatable animatable) {
        // GeckoLib picks a singleton or per-instance cache by animatable type; here all get one
        // kind.
        return new AnimatableInstanceCache(animatable);
    }
}

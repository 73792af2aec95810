// Stand-in for GeckoLib 4's GeoBlockEntity (software.bernie.geckolib.animatable.GeoBlockEntity), enough for this mod to run.
package software.bernie.geckolib.animatable;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public interface GeoBlockEntity extends GeoAnimatable {
}

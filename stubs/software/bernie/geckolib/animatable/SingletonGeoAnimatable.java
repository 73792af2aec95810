// Stand-in for GeckoLib 4's SingletonGeoAnimatable (software.bernie.geckolib.animatable.SingletonGeoAnimatable), enough for this mod to run.
package software.bernie.geckolib.animatable;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public interface SingletonGeoAnimatable extends GeoAnimatable {
    Map<String, GeoAnimatable> SYNCED_ANIMATABLES = new HashMap<>();

    static void registerSyncedAnimatable(GeoAnimatable animatable) {
        SYNCED_ANIMATABLES.put(animatable.getClass().toString(), animatable);
    }

    default void createRenderer(Consumer<Object> consumer) {
    }

    default Supplier<Object> getRenderProvider() {
        return null;
    }
}

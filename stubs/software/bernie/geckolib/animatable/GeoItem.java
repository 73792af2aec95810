// Stand-in for GeckoLib 4's GeoItem (software.bernie.geckolib.animatable.GeoItem), enough for this mod to run.
package software.bernie.geckolib.animatable;

import java.util.function.Supplier;

public interface GeoItem extends SingletonGeoAnimatable {
    static Supplier<Object> makeRenderer(GeoItem item) {
        return new Supplier<>() {
            private Object provider;

            @Override
            public Object get() {
                if (provider == null) item.createRenderer(created -> provider = created);
                return provider;
            }
        };
    }
}

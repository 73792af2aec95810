// Stand-in for GeckoLib 4's GeoBlockRenderer (software.bernie.geckolib.renderer.GeoBlockRenderer), enough for this mod to run.
package software.bernie.geckolib.renderer;

import net.minecraft.class_1921;
import net.minecraft.class_2586;
import net.minecraft.class_4587;
import net.minecraft.class_827;
import net.minecraft.class_4597;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class GeoBlockRenderer<T extends class_2586 & GeoAnimatable> implements class_827<T> {
    protected final GeoModel<T> model;

    public GeoBlockRenderer(GeoModel<T> model) {
        this.model = model;
    }

    @Override public void method_3569(T animatable, float partialTick, class_4587 matrices, class_4597 consumers, int light, int overlay) {
        model.handleAnimations(animatable, 0, new AnimationState<>(animatable));
        // A buffer is requested but nothing is drawn into it, whereas GeckoLib's renderer draws
        // the model there.
        consumers.getBuffer(class_1921.method_23580(model.getTextureResource(animatable)));
    }
}

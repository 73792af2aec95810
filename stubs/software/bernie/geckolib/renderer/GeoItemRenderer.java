// Stand-in for GeckoLib 4's GeoItemRenderer (software.bernie.geckolib.renderer.GeoItemRenderer), enough for this mod to run.
package software.bernie.geckolib.renderer;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_756;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class GeoItemRenderer<T extends class_1792 & GeoAnimatable> extends class_756 {
    protected final GeoModel<T> model;

    public GeoItemRenderer(GeoModel<T> model) {
        this.model = model;
    }

    /**
     * Unlike GeckoLib, which renders the model, this stub draws nothing, only calling
     * handleAnimations and fetching a buffer.
     */
    @SuppressWarnings("unchecked")
    public void render(class_1799 stack, class_4587 matrices, class_4597 consumers, int light, int overlay) {
        T animatable = (T) stack.method_7909();
        model.handleAnimations(animatable, 0, new AnimationState<>(animatable));
        consumers.getBuffer(class_1921.method_23580(model.getTextureResource(animatable)));
    }
}

// Stand-in for GeckoLib 4's RenderProvider (software.bernie.geckolib.animatable.client.RenderProvider), enough for this mod to run.
package software.bernie.geckolib.animatable.client;

import net.minecraft.class_756;

public interface RenderProvider {
    class_756 getCustomRenderer();
}

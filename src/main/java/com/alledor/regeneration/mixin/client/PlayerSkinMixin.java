/*
 * Both injections run at the RETURN of class_742's getSkinTexture and getModel, looking up the
 * player's method_5667 id in ClientSkinCache. A negative index keeps the original result. For a
 * non-negative index, the texture is replaced only when RegenerationSkins returns a non-null id.
 * The model string, by contrast, is replaced with whatever getModelType returns for that index.
 */
package com.alledor.regeneration.mixin.client;

import com.alledor.regeneration.network.ClientSkinCache;
import com.alledor.regeneration.skin.RegenerationSkins;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Overrides the skin texture and model type of a client-side player when
 * ClientSkinCache holds a regeneration skin index for them.
 */
@Mixin(net.minecraft.class_742.class)
public abstract class PlayerSkinMixin {

    @Inject(method = "getSkinTexture", at = @At("RETURN"), cancellable = true)
    private void regeneration$overrideSkin(CallbackInfoReturnable<net.minecraft.class_2960> cir) {
        net.minecraft.class_742 self = (net.minecraft.class_742)(Object)this;
        int skinIndex = ClientSkinCache.get(self.method_5667());
        if (skinIndex < 0) return;

        net.minecraft.class_2960 override =
                RegenerationSkins.getSkinTexture(skinIndex);

        // A null texture for the index falls back to the original skin, while the model override
        // below still applies.
        if (override == null) return;

        cir.setReturnValue(override);
    }

    @Inject(method = "getModel", at = @At("RETURN"), cancellable = true)
    private void regeneration$overrideModel(CallbackInfoReturnable<String> cir) {
        net.minecraft.class_742 self = (net.minecraft.class_742)(Object)this;
        int skinIndex = ClientSkinCache.get(self.method_5667());
        if (skinIndex < 0) return;
        cir.setReturnValue(RegenerationSkins.getModelType(skinIndex));
    }
}

package com.alledor.regeneration.mixin;

import com.alledor.regeneration.component.RegenerationComponents;
import com.alledor.regeneration.component.RegenerationData;

import net.minecraft.class_1657;
import net.minecraft.class_2487;
import net.minecraft.class_2509;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin that persists the player's {@code RegenerationData}
 * to the NBT of the player.
 *
 * <p>This mixin uses a plain {@code @Inject} targeting
 * {@code writeCustomDataToNbt} and {@code readCustomDataFromNbt}.</p>
 */
@Mixin(class_1657.class)
public abstract class PlayerEntityMixin {

    /**
     * TAIL runs after the player's own data is written. The key "RegenCraftData" must match the
     * one read below.
     */
    @Inject(
            method = "writeCustomDataToNbt",
            at = @At("TAIL")
    )
    private void regencraft$writeData(class_2487 nbt, CallbackInfo ci) {
        class_1657 player = (class_1657) (Object) this;
        RegenerationData data = RegenerationComponents.get(player);
        // If encoding fails, any partial result is still written. With none, the key is absent and
        // the next load resets to defaults.
        RegenerationData.CODEC.encodeStart(class_2509.field_11560, data)
                .resultOrPartial(error -> {
                    // Encode errors are silently ignored.
                })
                .ifPresent(encoded -> nbt.method_10566("RegenCraftData", encoded));
    }

    @Inject(
            method = "readCustomDataFromNbt",
            at = @At("TAIL")
    )
    private void regencraft$readData(class_2487 nbt, CallbackInfo ci) {
        class_1657 player = (class_1657) (Object) this;
        // A player saved without this key gets fresh defaults rather than keeping earlier
        // component state.
        if (nbt.method_10545("RegenCraftData")) {
            class_2487 saved = nbt.method_10562("RegenCraftData");
            // A partial parse is used when one exists. Otherwise a new default RegenerationData
            // replaces unreadable data.
            RegenerationData parsed = RegenerationData.CODEC
                    .parse(class_2509.field_11560, saved)
                    .resultOrPartial(error -> {
                        // Unreadable data; start fresh.
                    })
                    .orElseGet(RegenerationData::new);
            // Both branches save, so every load replaces the component's current data.
            RegenerationComponents.save(player, parsed);
        } else {
            // No saved data: initialise with defaults.
            RegenerationComponents.save(player, new RegenerationData());
        }
    }
}

package com.alledor.regeneration.mixin;

import com.alledor.regeneration.block.RegenerationBlocks;

import net.minecraft.class_161;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_2985;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin for the player advancement tracker that detects when the
 * {@code survived_100} criterion of the
 * {@code regeneration:regeneration/survive_100} advancement is granted to a player.
 *
 * <p>When detected, a single Regeneration Trophy Block is given to that player.</p>
 */
@Mixin(class_2985.class)
public abstract class PlayerAdvancementTrackerMixin {

    /**
     * Shadow field giving access to the player that owns this tracker instance.
     */
    @Shadow
    public class_3222 field_13391; // 'player' in Yarn - shadowed by Intermediary field name

    /**
     * Inject at the end of {@code grantCriterion}.  We only care about the
     * {@code survived_100} criterion of the {@code survive_100} advancement;
     * all other advancements are ignored.
     *
     * @param advancement   the advancement for which a criterion was just completed
     * @param criterionName the name of the criterion that was just completed
     * @param cir           injection context (we don't modify the return value)
     */
    @Inject(
            method = "grantCriterion",
            at = @At("RETURN"),
            cancellable = false
    )
    private void regeneration$onGrantCriterion(
            class_161 advancement,
            String criterionName,
            CallbackInfoReturnable<Boolean> cir
    ) {
        // Only act when the criterion was actually granted (not already done).
        if (!cir.getReturnValue()) return;

        // The return guard above means a trophy is given each time the criterion newly completes.
        // It is not given again while the criterion is already held.
        class_2960 id = advancement.method_688();
        // Without an id the advancement cannot be matched, so nothing is given.
        if (id == null) return;

        // Must be our advancement.
        if (!"regeneration".equals(id.method_12836())) return;
        // The full path is compared, so moving or renaming the advancement file stops the trophy
        // without any error.
        if (!"regeneration/survive_100".equals(id.method_12832())) return;

        // Must be the survived_100 criterion specifically.
        if (!"survived_100".equals(criterionName)) return;

        // Give one Regeneration Trophy Block to this player only, dropped at their feet if the inventory is full.
        class_1799 trophy = new class_1799(RegenerationBlocks.REGEN_TROPHY_BLOCK.method_8389());
        // Returns true only when the stack fit in the inventory. Otherwise the same stack is
        // dropped near the player.
        if (!field_13391.method_7270(trophy)) field_13391.method_7328(trophy, false);
    }
}

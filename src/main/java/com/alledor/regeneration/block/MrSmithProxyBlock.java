/*
 * An invisible filler block that MrSmithBlock places around its base to form a 3×3 frame. Each
 * proxy stores its offset from the base in three block-state properties. findBase uses them to
 * locate the base, falling back to a nearby search. Clicking a proxy is forwarded to the base
 * block with the hit retargeted at the base position.
 */
package com.alledor.regeneration.block;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2758;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

public class MrSmithProxyBlock extends class_2248 {
    /**
     * Offsets run 0..2 and hold the real offset plus one, so a stored value of 0 means one block
     * in the negative direction.
     */
    public static final class_2758 OFFSET_X =
            class_2758.method_11867("offset_x", 0, 2);
    public static final class_2758 OFFSET_Z =
            class_2758.method_11867("offset_z", 0, 2);
    /**
     * Height above the base block, 0..2; level 0 is the bottom row beside the base.
     */
    public static final class_2758 LEVEL =
            class_2758.method_11867("level", 0, 2);

    public MrSmithProxyBlock(class_4970.class_2251 settings) {
        super(settings);
        // The default state of 1, 1, 1 points at a base directly one block below.
        this.method_9590(this.method_9595().method_11664()
                .method_11657(OFFSET_X, 1)
                .method_11657(OFFSET_Z, 1)
                .method_11657(LEVEL, 1));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(OFFSET_X, OFFSET_Z, LEVEL);
    }

    @Override
    public class_2464 method_9604(class_2680 state) {
        // Uses the same render type as MrSmithBlock, so a proxy draws nothing of its own.
        return class_2464.field_11455;
    }

    @Override
    public int method_9505(class_2680 state, class_1922 world, class_2338 pos) {
        return 0;
    }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        // Only bottom-row proxies return a full cube here; proxies on levels 1 and 2 return the
        // empty shape.
        if (state.method_11654(LEVEL) == 0) {
            return class_259.method_1077();
        }
        return class_259.method_1073();
    }

    @Override
    public class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        // Unlike the shape above, this one is a full cube at every level.
        return class_259.method_1077();
    }

    @Override
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos,
                                  class_1657 player, class_1268 hand,
                                  class_3965 hit) {
        class_2338 base = findBase(world, state, pos);
        class_2680 baseState = world.method_8320(base);
        // If the block found is not a Mr Smith base, for example when the structure is partly
        // broken, the click passes.
        if (!(baseState.method_26204() instanceof MrSmithBlock)) return class_1269.field_5811;
        // Forward the click to the base block
        class_3965 redirectedHit = new class_3965(hit.method_17784(), hit.method_17780(), base, hit.method_17781());
        return baseState.method_26174(world, player, hand, redirectedHit);
    }

    public static class_2338 findBase(class_1922 world, class_2680 state, class_2338 pos) {
        // Undoes the +1 shift. For example, stored offset_x 0, offset_z 1, level 2 gives ox -1, oz
        // 0, so the guess is pos + (1, -2, 0).
        int ox = state.method_11654(OFFSET_X) - 1;
        int oz = state.method_11654(OFFSET_Z) - 1;
        int lv = state.method_11654(LEVEL);

        // Try the most logical base first (standard offset subtraction)
        class_2338 guess = pos.method_10069(-ox, -lv, -oz);
        if (world.method_8320(guess).method_27852(RegenerationBlocks.MR_SMITH_BLOCK)) {
            return guess;
        }

        // Fallback: search the surrounding 3×3 columns down to two blocks below
        for (int dy = -2; dy <= 0; dy++) {
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    class_2338 check = pos.method_10069(dx, dy, dz);
                    if (world.method_8320(check).method_27852(RegenerationBlocks.MR_SMITH_BLOCK)) {
                        return check;
                    }
                }
            }
        }

        // When nothing matches, the unchecked guess is still returned, so callers must verify the
        // block at the result, as the use handler does.
        return guess;
    }
}

package com.alledor.regeneration.block;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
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
import net.minecraft.class_7923;

/**
 * Proxy block for the Regeneration Chamber multiblock. One instance per cell
 * around the base (3×3 per level, 3 levels tall, the base itself excepted).
 * Collision and interaction route through the proxy to the base block.
 *
 * Properties:
 *   OFFSET_X / OFFSET_Z ∈ [0,2] — offset from the base plus one (1 = base column).
 *   LEVEL ∈ [0,2]               — height above the base.
 */
public class RegenChamberProxyBlock extends class_2248 {
    // ── Tools that break the chamber faster ──
    private static final List<String> DIAMOND_TOOLS  = List.of(
        "minecraft:diamond_pickaxe"
    );
    private static final List<String> NETHERITE_TOOLS = List.of(
        "minecraft:netherite_pickaxe"
    );
    /**
     * The stored value is offset + 1, so 0..2 covers offsets -1..+1. LEVEL holds the height
     * directly.
     */
    public static final class_2758 OFFSET_X = class_2758.method_11867("offset_x", 0, 2);
    public static final class_2758 OFFSET_Z = class_2758.method_11867("offset_z", 0, 2);
    public static final class_2758 LEVEL    = class_2758.method_11867("level",    0, 2);

    public RegenChamberProxyBlock(class_4970.class_2251 settings) {
        super(settings);
        // The default state (1, 1, 1) points its base one block straight below.
        method_9590(method_9595().method_11664().method_11657(OFFSET_X, 1).method_11657(OFFSET_Z, 1).method_11657(LEVEL, 1));
    }

    @Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(OFFSET_X, OFFSET_Z, LEVEL);
    }

    @Override public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11455;
    }

    /** Collision follows the base's door state, so it must not be cached per state. */
    @Override public boolean method_9543() { return true; }

    @Override public int method_9505(class_2680 state, class_1922 world, class_2338 pos) { return 0; }

    /**
     * Only proxies in the base's column show an outline (a full cube); all
     * others have none.
     */
    @Override public class_265 method_9530(class_2680 s, class_1922 w, class_2338 p, class_3726 c) {
        // The outline is a full cube only in the base column, levels 1 and 2; the ring cells
        // around it have none.
        int dx = s.method_11654(OFFSET_X) - 1, dz = s.method_11654(OFFSET_Z) - 1;
        if (dx == 0 && dz == 0) return class_259.method_1077();
        return class_259.method_1073();
    }
    @Override public class_265 method_9549(class_2680 s, class_1922 w, class_2338 p, class_3726 c) {
        // Offsets are taken from the base actually found, not from the state, so a fallback base
        // still gives matching geometry. If no chamber is there, the shape is empty.
        class_2338 base = findBase(w, s, p);
        int dx = p.method_10263() - base.method_10263();
        int level = p.method_10264() - base.method_10264();
        int dz = p.method_10260() - base.method_10260();
        return RegenChamberBlock.getCollisionShapeForOffset(w, base, dx, level, dz);
    }

    /**
     * Same speed-up as the base block: diamond pickaxes 8× faster, netherite
     * another 30 % on top.
     */
    @Override
    public float method_9594(class_2680 state, class_1657 player,
                             class_1922 world, class_2338 pos) {
        float baseDelta = super.method_9594(state, player, world, pos);
        class_1799 tool = player.method_6047();
        String toolId = class_7923.field_41178.method_10221(tool.method_7909()).toString();
        if (NETHERITE_TOOLS.contains(toolId)) return baseDelta * 8.0f * 1.3f;   // +30 % on top
        if (DIAMOND_TOOLS.contains(toolId))   return baseDelta * 8.0f;
        return baseDelta;
    }

    /** Any interaction on any proxy routes to the BASE block. */
    @Override public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        // The hit is rebuilt with the base position so the base handler sees its own pos. The
        // other hit fields are kept.
        class_2338 base = findBase(world, state, pos);
        class_2680 baseState = world.method_8320(base);
        // A missing base gives the pass result rather than acting on another block.
        if (!(baseState.method_26204() instanceof RegenChamberBlock)) return class_1269.field_5811;
        return baseState.method_26174(world, player, hand,
            new class_3965(hit.method_17784(), hit.method_17780(), base, hit.method_17781()));
    }

    public static class_2338 findBase(class_1922 world, class_2680 state, class_2338 proxyPos) {
        int dx = state.method_11654(OFFSET_X) - 1;
        int dz = state.method_11654(OFFSET_Z) - 1;
        int level = state.method_11654(LEVEL);
        // The first guess comes from the stored offsets.
        class_2338 guess = proxyPos.method_10069(-dx, -level, -dz);
        if (world.method_8320(guess).method_27852(RegenerationBlocks.REGEN_CHAMBER_BLOCK)) return guess;
        // The fallback scans the 3×3 at the proxy's level and the two levels below, never above.
        // The first match wins, lowest level first.
        for (int dy = -2; dy <= 0; dy++) {
            for (int ddx = -1; ddx <= 1; ddx++) {
                for (int ddz = -1; ddz <= 1; ddz++) {
                    class_2338 check = proxyPos.method_10069(ddx, dy, ddz);
                    if (world.method_8320(check).method_27852(RegenerationBlocks.REGEN_CHAMBER_BLOCK)) return check;
                }
            }
        }
        // Returned even when no chamber is there, so callers must check the block at this
        // position.
        return guess;
    }
}

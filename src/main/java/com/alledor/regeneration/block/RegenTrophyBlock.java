/*
 * Defines a block that owns a RegenTrophyBlockEntity and stores a horizontal FACING chosen at
 * placement, leaving all drawing to the block entity renderer. The mining speed starts from the
 * default calculation and is scaled up when the held item's registry id appears in FAST_TOOLS.
 */
package com.alledor.regeneration.block;

import com.alledor.regeneration.block.entity.RegenTrophyBlockEntity;

import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2753;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

/**
 * Regen Trophy — a pickaxe-mineable block with a {@link RegenTrophyBlockEntity}
 * that faces the placing player.
 */
public class RegenTrophyBlock extends class_2237 {
    // ── Tools that break the trophy faster ──
    private static final List<String> FAST_TOOLS  = List.of(
        "minecraft:stone_pickaxe", "minecraft:iron_pickaxe",
        "minecraft:golden_pickaxe", "minecraft:diamond_pickaxe",
        "minecraft:netherite_pickaxe"
    );
    /**
     * FACING has to be registered in method_9515 before method_9605 can set it on the placement
     * state.
     */
    public static final class_2753 FACING = class_2741.field_12481;

    public RegenTrophyBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new RegenTrophyBlockEntity(pos, state);
    }

    /** INVISIBLE render type — the BlockEntityRenderer draws the trophy. */
    @Override public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11455;
    }

    @Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING);
    }

    /**
     * Takes the opposite of the placer's horizontal facing, so a player looking north places a
     * trophy that faces south, toward them.
     */
    @Override public class_2680 method_9605(class_1750 ctx) {
        return this.method_9564().method_11657(FACING, ctx.method_8042().method_10153());
    }

    /** Stone and better pickaxes break it 10× faster. */
    @Override
    public float method_9594(class_2680 state, class_1657 player,
                             class_1922 world, class_2338 pos) {
        // The held item is matched by its registry id as a string, so wooden pickaxes and every
        // unlisted item keep the default speed. For example, a default progress of 0.01 per tick
        // becomes 0.1 with an iron pickaxe.
        float baseDelta = super.method_9594(state, player, world, pos);
        class_1799 tool = player.method_6047();
        String toolId = class_7923.field_41178.method_10221(tool.method_7909()).toString();
        if (FAST_TOOLS.contains(toolId)) return baseDelta * 10.0f;
        return baseDelta;
    }
}

package com.alledor.regeneration.block;

import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

/**
 * A pickaxe-mineable block (ores, steel and xylok blocks) that breaks faster
 * the better the held pickaxe's tier is. Drops are handled by
 * {@link com.alledor.regeneration.event.RegenerationBlockEvents}.
 */
public class TieredMiningBlock extends class_2248 {
    // ── Tools that break the block faster, by tier ──
    private final List<String> ironTools;
    private final List<String> diamondTools;
    private final List<String> netheriteTools;

    public TieredMiningBlock(class_4970.class_2251 settings, List<String> ironTools,
                             List<String> diamondTools, List<String> netheriteTools) {
        super(settings);
        this.ironTools = ironTools;
        this.diamondTools = diamondTools;
        this.netheriteTools = netheriteTools;
    }

    /** Iron pickaxes break it 6× faster, diamond 8×, netherite another 30 % on top. */
    @Override
    public float method_9594(class_2680 state, class_1657 player,
                             class_1922 world, class_2338 pos) {
        float baseDelta = super.method_9594(state, player, world, pos);
        class_1799 tool = player.method_6047();
        String toolId = class_7923.field_41178.method_10221(tool.method_7909()).toString();
        if (netheriteTools.contains(toolId)) return baseDelta * 8.0f * 1.3f;   // +30 % on top
        if (diamondTools.contains(toolId))   return baseDelta * 8.0f;
        if (ironTools.contains(toolId))      return baseDelta * 6.0f;
        return baseDelta;
    }
}

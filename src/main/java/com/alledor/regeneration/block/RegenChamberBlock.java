package com.alledor.regeneration.block;

import com.alledor.regeneration.block.entity.RegenChamberBlockEntity;
import com.alledor.regeneration.component.RegenerationComponents;
import com.alledor.regeneration.component.RegenerationData;
import com.alledor.regeneration.config.RegenConfig;
import com.alledor.regeneration.network.RegenerationNetworking;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2753;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5819;
import net.minecraft.class_7923;

/**
 * The Regeneration Chamber. Base block of a 3×3 footprint, 3 levels tall; the
 * other cells are filled with {@link RegenChamberProxyBlock}s.
 *  • Right-click: opens the LEFT door, then the RIGHT door, then closes both.
 *  • Shift + right-click on a closed chamber opens both doors at once.
 *  • Right-click from inside with a door open closes both doors and locks the
 *    player in; shift + right-click by that player unlocks and opens them.
 *
 * Collision and outline shapes both follow the current door state.
 */
public class RegenChamberBlock extends class_2237 {
    // ── Tools that break the chamber faster ──
    private static final List<String> DIAMOND_TOOLS  = List.of(
        "minecraft:diamond_pickaxe"
    );
    private static final List<String> NETHERITE_TOOLS = List.of(
        "minecraft:netherite_pickaxe"
    );

    /**
     * Scheduled-tick period for the door and lock checks. At the normal 20 ticks per second this
     * is one check per second.
     */
    public static final int CHECK_INTERVAL_TICKS = 20;
    /**
     * Compared squared against squared block distance, so 3 × 3 = 9 is the limit.
     */
    private static final int WALK_AWAY_RANGE_BLOCKS = 3;
    // Lock delay handed to the block entity when the doors close on a player
    private static final int LOCK_DELAY_TICKS = 1;

    public static final class_2753 FACING = class_2741.field_12481;

    // ── Shell boxes in model pixels (facing north): floor, roof and four walls ──
    private static final double[][] CLOSED_BOXES = {
        {-8, 0,-8, 24, 2,24},{-8,46,-8, 24,50,24},
        // Side walls
        {-8, 0,-8, -2,50,24},{18, 0,-8, 24,50,24},
        {-8, 0,18, 24,50,24},{-8, 0,-8, 24,50,-2},
    };
    // Open shell: floor, roof and three walls; the -Z wall is gone.
    private static final double[][] OPEN_BOXES = {
        {-6, 0,-6, 22, 2,22},{-6,46,-6, 22,48,22},
        // Side walls
        {-6, 0,-6, -4,48,22},{20, 0,-6, 22,48,22},
        {-6, 0,20, 22,48,22},
    };

    // Cells: 3×3 grid around the base, LEVELS high.
    private static final int LEVELS = 3;   // Y: 0..2
    private static final int GRID_RADIUS = 1; // dx/dz: -1..+1

    /**
     * These initializers read CLOSED_BOXES and OPEN_BOXES, so they must stay below those arrays,
     * or the arrays would still be null during class init. Each table is indexed [dx +
     * 1][level][dz + 1] and holds 3 × 3 × 3 cells × 4 facings = 108 shapes.
     */
    private static final Map<class_2350, class_265>[][][] CLOSED_CELL_SHAPES = buildAllCells(CLOSED_BOXES);
    private static final Map<class_2350, class_265>[][][] OPEN_CELL_SHAPES   = buildAllCells(OPEN_BOXES);

    @SuppressWarnings("unchecked")
    private static Map<class_2350, class_265>[][][] buildAllCells(double[][] rawBoxes) {
        // With GRID_RADIUS 1, span is 3 and the index 0..2 maps to offset -1..+1.
        int span = GRID_RADIUS * 2 + 1;
        Map<class_2350, class_265>[][][] out = new Map[span][LEVELS][span];
        for (int dxIdx = 0; dxIdx < span; dxIdx++) {
            int dx = dxIdx - GRID_RADIUS;
            for (int level = 0; level < LEVELS; level++) {
                for (int dzIdx = 0; dzIdx < span; dzIdx++) {
                    int dz = dzIdx - GRID_RADIUS;
                    Map<class_2350, class_265> byFacing = new EnumMap<>(class_2350.class);
                    // Only the four horizontal facings are stored; a lookup with any other facing
                    // finds no entry.
                    for (class_2350 f : new class_2350[]{class_2350.field_11043, class_2350.field_11034, class_2350.field_11035, class_2350.field_11039}) {
                        byFacing.put(f, buildCellShape(rawBoxes, f, dx, level, dz));
                    }
                    out[dxIdx][level][dzIdx] = byFacing;
                }
            }
        }
        return out;
    }

    /** Slice all raw boxes into one 16³ cell at (dx, level, dz), rotated to {@code facing}. Empty when disjoint. */
    private static class_265 buildCellShape(double[][] rawBoxes, class_2350 facing, int dx, int level, int dz) {
        // Cell bounds are in model pixels relative to the base cell; dx = -1 spans x -16..0 and
        // level 2 spans y 32..48.
        double cellMinX = dx * 16.0, cellMaxX = cellMinX + 16;
        double cellMinY = level * 16.0, cellMaxY = cellMinY + 16;
        double cellMinZ = dz * 16.0, cellMaxZ = cellMinZ + 16;
        class_265 shape = class_259.method_1073();
        for (double[] box : rawBoxes) {
            // Both corners are rotated before clipping. Rotation can swap which corner is smaller,
            // so min/max are taken again afterwards.
            double[] c1 = rotateXZ(box[0], box[2], facing);
            double[] c2 = rotateXZ(box[3], box[5], facing);
            double minX = Math.min(c1[0], c2[0]), maxX = Math.max(c1[0], c2[0]);
            double minZ = Math.min(c1[1], c2[1]), maxZ = Math.max(c1[1], c2[1]);
            double x1 = Math.max(minX, cellMinX), x2 = Math.min(maxX, cellMaxX);
            // Y is never rotated. The closed roof (y 46..50) is clipped to 46..48 in level 2; its
            // top 2 pixels fall in no cell.
            double y1 = Math.max(box[1], cellMinY), y2 = Math.min(box[4], cellMaxY);
            double z1 = Math.max(minZ, cellMinZ), z2 = Math.min(maxZ, cellMaxZ);
            // Boxes that miss the cell, or only touch one of its faces, add nothing.
            if (x1 >= x2 || y1 >= y2 || z1 >= z2) continue;
            // Shifted into cell-local pixels. The closed -X wall, facing north, in cell (-1, 0, 0)
            // becomes x 8..14, y 0..16, z 0..16.
            shape = class_259.method_1084(shape,
                class_2248.method_9541(
                    x1 - cellMinX, y1 - cellMinY, z1 - cellMinZ,
                    x2 - cellMinX, y2 - cellMinY, z2 - cellMinZ));
        }
        return shape;
    }

    /** Cached cell shape. (dx, dz) ∈ {-1..+1}; level ∈ {0..2}; empty outside the grid. */
    private static class_265 getCellShape(boolean open, class_2350 facing,
                                          int dx, int level, int dz) {
        // Out-of-grid offsets give an empty shape instead of indexing past the arrays.
        if (level < 0 || level >= LEVELS) return class_259.method_1073();
        if (dx < -GRID_RADIUS || dx > GRID_RADIUS) return class_259.method_1073();
        if (dz < -GRID_RADIUS || dz > GRID_RADIUS) return class_259.method_1073();
        var arr = open ? OPEN_CELL_SHAPES : CLOSED_CELL_SHAPES;
        return arr[dx + GRID_RADIUS][level][dz + GRID_RADIUS].get(facing);
    }

    /** Public accessor for proxy blocks. */
    public static class_265 getCollisionShapeForOffset(
            class_1922 world, class_2338 basePos, int dx, int level, int dz) {
        class_2680 baseState = world.method_8320(basePos);
        if (!(baseState.method_26204() instanceof RegenChamberBlock)) return class_259.method_1073();
        class_2350 facing = baseState.method_11654(FACING);
        class_2586 be = world.method_8321(basePos);
        // With no chamber block entity, the closed shape is used.
        boolean open = (be instanceof RegenChamberBlockEntity chamber) && chamber.isAnyDoorOpen();
        return getCellShape(open, facing, dx, level, dz);
    }

    /**
     * Rotates about (8, 8), the centre of the base cell in pixels; north leaves points unchanged.
     * Facing east, the corner (-8, -8) becomes (24, -8).
     */
    private static double[] rotateXZ(double x, double z, class_2350 facing) {
        double dx = x - 8.0;
        double dz = z - 8.0;
        return switch (facing) {
            case field_11043 -> new double[]{ 8.0 + dx,  8.0 + dz };
            case field_11035 -> new double[]{ 8.0 - dx,  8.0 - dz };
            case field_11034 -> new double[]{ 8.0 - dz,  8.0 + dx };
            case field_11039 -> new double[]{ 8.0 + dz,  8.0 - dx };
            // Non-horizontal facings return the point unrotated.
            default          -> new double[]{ x, z };
        };
    }

    public RegenChamberBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new RegenChamberBlockEntity(pos, state);
    }

    @Override public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11455;
    }

    /** Lets light pass through the chamber. */
    @Override public int method_9505(class_2680 state, class_1922 world, class_2338 pos) { return 0; }

    @Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING);
    }
    @Override public class_2680 method_9605(class_1750 ctx) {
        return this.method_9564().method_11657(FACING, ctx.method_8042().method_10153());
    }

    /** Shapes change with the doors, so they must not be cached per state. */
    @Override public boolean method_9543() { return true; }

    // Collision & outline shape both follow the base cell's door state.
    @Override public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 ctx)             { return getShapeFor(state, world, pos); }
    @Override public class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 ctx)             { return getShapeFor(state, world, pos); }

    private class_265 getShapeFor(class_2680 state, class_1922 world, class_2338 pos) {
        class_2350 facing = state.method_11654(FACING);
        class_2586 be = world.method_8321(pos);
        boolean open = (be instanceof RegenChamberBlockEntity chamber) && chamber.isAnyDoorOpen();
        // The base block is always cell (0, 0, 0) of the grid.
        return getCellShape(open, facing, 0, 0, 0);
    }

    /** After the block is placed, spawn hidden proxy blocks filling
     *  the footprint so players can interact with any part of the chamber. */
    @Override public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 itemStack) {
        super.method_9567(world, pos, state, placer, itemStack);
        // Proxies are placed only when field_9236 is false, the same condition that gates locking
        // and tick scheduling in the use handler.
        if (world.field_9236) return;
        // Fill the 3×3×3 box around the base with proxies, skipping cells that
        // are not air.
        for (int level = 0; level < LEVELS; level++) {
            for (int dx = -GRID_RADIUS; dx <= GRID_RADIUS; dx++) {
                for (int dz = -GRID_RADIUS; dz <= GRID_RADIUS; dz++) {
                    if (dx == 0 && dz == 0 && level == 0) continue; // base already placed
                    class_2338 p = pos.method_10069(dx, level, dz);
                    // A cell that is not air is left alone and gets no proxy, so the footprint can
                    // end up partly filled.
                    if (!world.method_8320(p).method_26215()) continue;
                    // Horizontal offsets are stored plus one to fit the 0..2 properties; level is
                    // stored as is.
                    class_2680 proxyState = RegenerationBlocks.REGEN_CHAMBER_PROXY_BLOCK.method_9564()
                        .method_11657(RegenChamberProxyBlock.OFFSET_X, dx + GRID_RADIUS)
                        .method_11657(RegenChamberProxyBlock.OFFSET_Z, dz + GRID_RADIUS)
                        .method_11657(RegenChamberProxyBlock.LEVEL, level);
                    world.method_8501(p, proxyState);
                }
            }
        }
        // Pop any players whose hitbox is inside the footprint to a safe side.
        pushPlayersOutOfFootprint(world, pos);
    }

    /** Move any players overlapping the chamber's footprint 2 blocks out from its centre. */
    private void pushPlayersOutOfFootprint(class_1937 world, class_2338 pos) {
        double centerX = pos.method_10263() + 0.5;
        double centerZ = pos.method_10260() + 0.5;
        // The box reaches only 0.5 beyond each side of the base column, 2 blocks wide and 3 tall.
        // Players elsewhere in the 3×3 grid are not moved.
        class_238 footprint = new class_238(
            pos.method_10263() - 0.5, pos.method_10264(),       pos.method_10260() - 0.5,
            pos.method_10263() + 1.5, pos.method_10264() + 3,   pos.method_10260() + 1.5
        );
        for (class_1657 player : world.method_18456()) {
            if (!footprint.method_994(player.method_5829())) continue;
            double dx = player.method_23317() - centerX;
            double dz = player.method_23321() - centerZ;
            double dist = Math.sqrt(dx * dx + dz * dz);
            // A player exactly on the centre has no direction; this avoids dividing by zero and
            // pushes them along +X.
            if (dist < 0.001) { dx = 1; dz = 0; dist = 1; }
            double pushDistance = 2.0;
            // A player offset (0.3, 0.4) from the centre has dist 0.5 and lands at offset (1.2,
            // 1.6), 2 blocks out.
            double newX = centerX + (dx / dist) * pushDistance;
            double newZ = centerZ + (dz / dist) * pushDistance;
            // Height is kept; only X and Z change.
            player.method_5859(newX, player.method_23318(), newZ);
        }
    }

    /** Diamond pickaxes break the Regen Chamber base block 8× faster; netherite another 30 % on top. */
    @Override
    public float method_9594(class_2680 state, class_1657 player,
                             class_1922 world, class_2338 pos) {
        float baseDelta = super.method_9594(state, player, world, pos);
        class_1799 tool = player.method_6047();
        String toolId = class_7923.field_41178.method_10221(tool.method_7909()).toString();
        // Ids are compared as full "namespace:path" strings. Netherite gives 8 × 1.3 = 10.4 times
        // the base delta.
        if (NETHERITE_TOOLS.contains(toolId)) return baseDelta * 8.0f * 1.3f;   // +30 % on top
        if (DIAMOND_TOOLS.contains(toolId))   return baseDelta * 8.0f;
        return baseDelta;
    }

    /**
     * Inside-the-chamber box: the column above the base block, 1.2 blocks
     * wide and 3 blocks tall.
     */
    private static class_238 getInsideBox(class_2338 pos) {
        // With the base at x = 10, the box spans x 9.9..11.1 and baseY..baseY + 3.
        double cx = pos.method_10263() + 0.5;
        double cz = pos.method_10260() + 0.5;
        double baseY = pos.method_10264();
        return new class_238(cx - 0.6, baseY,     cz - 0.6,
                             cx + 0.6, baseY + 3, cz + 0.6);
    }

    private static boolean isPlayerInside(class_2338 pos, class_1657 player) {
        // The test point sits 0.1 above the player's feet.
        return getInsideBox(pos).method_1008(player.method_23317(), player.method_23318() + 0.1, player.method_23321());
    }

    /**
     * Any player in the world counts, not only the trapped one.
     */
    public static boolean isAnyPlayerInside(class_1937 world, class_2338 basePos) {
        class_238 box = getInsideBox(basePos);
        for (class_1657 p : world.method_18456()) {
            if (box.method_1008(p.method_23317(), p.method_23318() + 0.1, p.method_23321())) return true;
        }
        return false;
    }

    @Override public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos,
                                            class_1657 player,
                                            class_1268 hand, class_3965 hit) {
        class_2586 be = world.method_8321(pos);
        if (!(be instanceof RegenChamberBlockEntity chamber)) return class_1269.field_5811;

        boolean shift = player.method_5715();
        boolean inside = isPlayerInside(pos, player);

        // Locked → only the trapped player can emergency-escape (unlocks and opens the doors)
        if (chamber.isLocked()) {
            // While locked, only the trapped player with shift does anything. Every other click is
            // still reported as handled, so nothing else happens.
            if (shift && player.method_5667().equals(chamber.getTrappedPlayer())) {
                // Emergency escape: unlock and open both doors so the player can walk out
                chamber.unlock();
                chamber.openBothDoors();
                // Rescheduling restarts the walk-away check, which stopped once the lock delay ran
                // out.
                if (!world.field_9236 && world instanceof class_3218 serverWorld) serverWorld.method_39279(pos, this, CHECK_INTERVAL_TICKS);
            }
            return class_1269.field_5812;
        }

        // Player inside with doors open → close both, start the lock sequence
        if (inside && chamber.isAnyDoorOpen()) {
            // Doors change on both sides; the lock and the tick run only on the server.
            chamber.closeBothDoors();
            if (!world.field_9236 && world instanceof class_3218 serverWorld) {
                chamber.beginLockSequence(player.method_5667(), LOCK_DELAY_TICKS);
                serverWorld.method_39279(pos, this, CHECK_INTERVAL_TICKS);
            }
            return class_1269.field_5812;
        }

        // Door toggling (doors closed, or outside the chamber)
        if (!chamber.isAnyDoorOpen()) {
            // Cycle from closed: shift opens both, a plain click opens only the left door.
            if (shift) {
                chamber.openBothDoors();
            } else {
                chamber.setLeftDoorOpen(true);
            }
        } else {
            // Left only open → open the right. Right only, or both open → close both.
            if (chamber.isLeftDoorOpen() && !chamber.isRightDoorOpen()) {
                chamber.setRightDoorOpen(true);
            } else {
                chamber.closeBothDoors();
            }
        }
        // A tick is scheduled only if a door ended open. Once the doors close, the tick chain ends
        // at the early return in the tick handler.
        if (!world.field_9236 && world instanceof class_3218 serverWorld && chamber.isAnyDoorOpen()) {
            serverWorld.method_39279(pos, this, CHECK_INTERVAL_TICKS);
        }
        return class_1269.field_5812;
    }

    @Override public void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        class_2586 be = world.method_8321(pos);
        if (!(be instanceof RegenChamberBlockEntity chamber)) return;

        // Locked → wait out the lock delay, then open the skill tree and stay locked
        if (chamber.isLocked()) {
            // A true result means the delay expired. No tick is scheduled after that, so the
            // chamber stays locked until the shift-click escape.
            if (chamber.tickLockDelay()) {
                // Delay expired — open the chamber skill tree for a timelord
                class_3222 trapped =
                    world.method_8503().method_3760().method_14602(chamber.getTrappedPlayer());
                // Null when the trapped player is not online. Nothing is sent and nothing is
                // retried.
                if (trapped != null) {
                    RegenerationData data = RegenerationComponents.get(trapped);
                    if (data.isTimelord()) {
                        RegenerationNetworking.sendOpenChamberSkillTree(trapped);
                    }
                }
            } else {
                world.method_39279(pos, this, CHECK_INTERVAL_TICKS);
            }
            return;
        }

        // With all doors closed the chain stops here; the next door opening restarts it.
        if (!chamber.isAnyDoorOpen()) return;
        // Roleplay mode: manual-only doors, never auto-close on idle.
        if (RegenConfig.INSTANCE.roleplay) return;

        // Any player in the world within range keeps the doors open, not only the one who opened
        // them. The roleplay return above also ends the tick chain.
        boolean playerNearby = false;
        for (class_3222 p : world.method_18456()) {
            // Squared distance between block positions; 9 means within 3 blocks.
            if (p.method_24515().method_10262(pos) <= WALK_AWAY_RANGE_BLOCKS * WALK_AWAY_RANGE_BLOCKS) {
                playerNearby = true; break;
            }
        }
        // With nobody near, the doors close and no further tick is scheduled.
        if (!playerNearby) {
            chamber.closeBothDoors();
            return;
        }
        world.method_39279(pos, this, CHECK_INTERVAL_TICKS);
    }
}

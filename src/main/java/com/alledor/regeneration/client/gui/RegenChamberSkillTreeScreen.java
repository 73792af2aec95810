/*
 * Draws the Evolution Chamber as a pannable, zoomable node graph and turns node clicks into unlock
 * and revoke packets. A static initializer lays out the evolutions once, in node-spacing units,
 * into NODE_XY. On each frame, screenPosOf scales those units by the zoomed spacing and offsets
 * them by the pan, and the same math drives hover in method_25394 and hit tests in nodeAt. Node
 * state is recomputed on every call of getNodeState from ClientRegenerationCache and
 * EvolutionRegistry, so the screen keeps no copy of the player's progress. drawStatsPanel records
 * the stats button bounds that method_25402 later hit-tests, and mouse handlers only change pan,
 * zoom, the stats toggle and double-click tracking.
 */
package com.alledor.regeneration.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.alledor.regeneration.evolution.Evolution;
import com.alledor.regeneration.evolution.EvolutionEffectType;
import com.alledor.regeneration.evolution.EvolutionRegistry;
import com.alledor.regeneration.evolution.EvolutionRewards;
import com.alledor.regeneration.evolution.EvolutionRoute;
import com.alledor.regeneration.evolution.EvolutionWip;
import com.alledor.regeneration.network.ClientRegenerationCache;
import com.alledor.regeneration.network.RegenerationNetworking;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_124;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_410;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_7833;

/**
 * The Evolution Chamber skill tree.
 *
 * Node positions are computed at class load: each route fans out radially from
 * the center, and every node continues along its in-route parent's heading.
 */
@Environment(EnvType.CLIENT)
public class RegenChamberSkillTreeScreen extends class_437 {

    // Node art: a ring texture per node, and a bar texture stretched into connectors.
    private static final class_2960 NODE_RING_TEXTURE =
        new class_2960("regeneration", "textures/gui/skill_tree/node_ring.png");
    /**
     * The whole 64-square ring image is sampled and scaled to the node diameter, radius times two.
     */
    private static final int NODE_RING_TEXTURE_SIZE = 64;
    private static final class_2960 NODE_BAR_TEXTURE =
        new class_2960("regeneration", "textures/gui/skill_tree/node_bar.png");
    /**
     * drawConnector stretches the full 100 by 17 bar image to the connector's length and
     * thickness.
     */
    private static final int NODE_BAR_TEXTURE_W = 100;
    private static final int NODE_BAR_TEXTURE_H = 17;
    /**
     * Pixels between a node and its parent at zoom 1; screenPosOf multiplies layout units by this
     * times zoom, so at zoom 0.5 neighbours sit 45 pixels apart.
     */
    private static final int NODE_SPACING = 90;
    /**
     * Node radius at zoom 1, which is also the hit radius for hover and clicks; zoom 2 makes it
     * 36.
     */
    private static final int NODE_RADIUS  = 18;
    private static final double MIN_ZOOM = 0.5;
    private static final double MAX_ZOOM = 2.0;

    /**
     * Pixel offset of the layout center from the middle of the screen, changed only by right-drag
     * panning and never scaled by zoom.
     */
    private double panX = 0, panY = 0;
    private double zoom = 1.0;
    private boolean panning = false;
    /**
     * Mouse position at the previous drag event, so each drag adds only the movement since then.
     */
    private double lastMouseX, lastMouseY;

    // Double-click tracking for node selection.
    private static final long DOUBLE_CLICK_MS = 400L;
    /**
     * Id and time of the last node click; a second click on the same id within DOUBLE_CLICK_MS
     * counts as a double-click.
     */
    private String lastClickedId = null;
    private long lastClickTimeMs = 0L;

    // Stats dropdown (collapsed by default once enough evolutions are unlocked).
    private static final int STATS_DROPDOWN_THRESHOLD = 5;
    /**
     * Consulted only while the stats panel is collapsible, and flipped by clicking the stats
     * button.
     */
    private boolean statsExpanded = false;
    /**
     * Written by drawStatsPanel on each frame and hit-tested in method_25402; a width of zero
     * disables the button, and that is both the default and the value set while the panel is not
     * collapsible.
     */
    private int statsButtonX, statsButtonY, statsButtonWidth, statsButtonHeight;

    // Starfield
    private final int[] starX = new int[220];
    private final int[] starY = new int[220];
    private final int[] starSize = new int[220];

    // Progress — levels between EP payouts
    private static final int LEVELS_PER_EP = 4;
    // Route icon texture size
    private static final int ROUTE_ICON_SIZE = 32;

    public RegenChamberSkillTreeScreen() {
        super(class_2561.method_43470("Evolution Chamber"));
    }

    @Override
    protected void method_25426() {
        // The fixed seed 31337 gives the same star pattern for the same field_22789 and
        // field_22790. Math.max(1, ...) keeps the bound positive, since Random.nextInt throws for
        // a bound of zero or less. About one star in three gets size 2.
        Random rng = new Random(31337);
        for (int i = 0; i < starX.length; i++) {
            starX[i] = rng.nextInt(Math.max(1, this.field_22789));
            starY[i] = rng.nextInt(Math.max(1, this.field_22790));
            starSize[i] = rng.nextInt(3) == 0 ? 2 : 1;
        }
    }

    @Override
    public boolean method_25421() {
        // Never pauses the game.
        return false;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Layers go background, stars, connectors, nodes, header, stats panel and tooltip, so each
        // later layer covers the earlier ones.
        context.method_25294(0, 0, this.field_22789, this.field_22790, COLOR_BG);
        drawStarfield(context);

        // Pan/zoom apply to node placement; connectors and nodes share one layout.
        int centerX = this.field_22789 / 2 + (int) panX;
        int centerY = this.field_22790 / 2 + (int) panY;
        // Both values are truncated to int: zoom 1.15 gives spacing 103 and radius 20.
        int spacing = (int) (NODE_SPACING * zoom);
        int radius  = (int) (NODE_RADIUS  * zoom);

        List<Evolution> all = EvolutionRegistry.all();
        // Connectors first, so node rings draw over the line ends.
        for (Evolution evo : all) {
            int[] pos = screenPosOf(evo, centerX, centerY, spacing);
            // Prerequisite ids the registry does not know are skipped, not drawn.
            for (String prereqId : evo.prerequisites()) {
                Evolution prereq = EvolutionRegistry.get(prereqId);
                if (prereq == null) continue;
                int[] from = screenPosOf(prereq, centerX, centerY, spacing);
                // Full brightness when neither end is locked, dimmed otherwise.
                boolean active = getNodeState(evo) != NodeState.LOCKED
                    && getNodeState(prereq) != NodeState.LOCKED;
                // Thickness never drops below 3: zoom 0.5 gives 3 and zoom 2 gives 12.
                int thickness = Math.max(3, (int)(6 * zoom));
                drawConnector(context, from[0], from[1], pos[0], pos[1], thickness, radius, active);
            }
        }

        Evolution hovered = null;
        for (Evolution evo : all) {
            int[] pos = screenPosOf(evo, centerX, centerY, spacing);
            int x = pos[0];
            int y = pos[1];

            NodeState state = getNodeState(evo);
            drawNode(context, x, y, radius, state, evo);

            // Hover detection (circle).
            double dist = Math.sqrt(Math.pow(mouseX - x, 2) + Math.pow(mouseY - y, 2));
            // There is no early exit, so where nodes overlap the last one in registry order wins
            // the hover, while nodeAt returns the first.
            if (dist <= radius) hovered = evo;
        }

        drawHeader(context);
        drawStatsPanel(context);

        if (hovered != null) {
            drawTooltip(context, hovered, mouseX, mouseY);
        }
    }

    private void drawStarfield(class_332 context) {
        for (int i = 0; i < starX.length; i++) {
            int s = starSize[i];
            context.method_25294(starX[i], starY[i], starX[i] + s, starY[i] + s, 0x88FFFFFF);
        }
    }

    private void drawHeader(class_332 context) {
        // The balance is read from the client cache on every frame, so the label follows the cache
        // as soon as it changes.
        int points = ClientRegenerationCache.getEvolutionPoints();
        String label = "Points left: " + points;
        int textWidth = this.field_22793.method_1727(label);
        // The box is centered on the text and extends 8 pixels past it on each side.
        int boxX = this.field_22789 / 2 - textWidth / 2 - 8;
        context.method_25294(boxX, 6, boxX + textWidth + 16, 22, 0xCC1A0F00);
        context.method_49601(boxX, 6, textWidth + 16, 16, 0xFFFFCC66);
        context.method_27535(this.field_22793, class_2561.method_43470(label),
            this.field_22789 / 2 - textWidth / 2, 10, 0xFFCC66);

        // XP / level progress bar — grants an evolution point every 4 levels.
        drawXpLevelBar(context);

        context.method_27535(this.field_22793,
            class_2561.method_43470("Right-click drag to pan, scroll to zoom, double-click to remove"),
            10, this.field_22790 - 16, 0xAAAAAA);
    }

    private void drawXpLevelBar(class_332 context) {
        // Without a client and player there is no level to read, so no bar is drawn.
        if (this.field_22787 == null || this.field_22787.field_1724 == null) return;
        int level = this.field_22787.field_1724.field_7520;
        // Levels into the current block of LEVELS_PER_EP: level 10 gives 2, so the bar fills 70 of
        // its 140 pixels and reads 2/4.
        int progress = level % LEVELS_PER_EP;
        int barWidth = 140;
        int barHeight = 6;
        int barX = this.field_22789 / 2 - barWidth / 2;
        int barY = 26;
        context.method_25294(barX, barY, barX + barWidth, barY + barHeight, 0xFF2A2A2A);
        // Float division is needed, because integer division of progress by 4 would always be 0.
        int filled = (int) (barWidth * (progress / (float) LEVELS_PER_EP));
        if (filled > 0) {
            context.method_25294(barX, barY, barX + filled, barY + barHeight, 0xFF66CCFF);
        }
        context.method_49601(barX, barY, barWidth, barHeight, 0xFF555555);
        String bar = progress + "/" + LEVELS_PER_EP + " levels to next EP";
        int bw = this.field_22793.method_1727(bar);
        context.method_27535(this.field_22793, class_2561.method_43470(bar),
            this.field_22789 / 2 - bw / 2, barY + barHeight + 3, 0xAAAAAA);
    }

    private void drawStatsPanel(class_332 context) {
        // Aggregate magnitudes by effect type across unlocked evolutions.
        Map<EvolutionEffectType, Double> totals = new EnumMap<>(EvolutionEffectType.class);
        // Unknown ids and NONE effects are skipped, and evolutions sharing an effect type add up:
        // magnitudes 0.1 and 0.15 on REGEN_DURATION_REDUCTION show as -25%.
        for (String id : ClientRegenerationCache.getUnlockedEvolutions()) {
            Evolution evo = EvolutionRegistry.get(id);
            if (evo == null || evo.effectType() == EvolutionEffectType.NONE) continue;
            totals.merge(evo.effectType(), evo.magnitude(), Double::sum);
        }

        // EnumMap iterates in enum declaration order, so the lines keep a fixed order from frame
        // to frame.
        List<class_2561> lines = new ArrayList<>();
        for (Map.Entry<EvolutionEffectType, Double> e : totals.entrySet()) {
            String label = statLabel(e.getKey(), e.getValue());
            if (label != null) {
                lines.add(class_2561.method_43470(label).method_27692(class_124.field_1075));
            }
        }
        // An empty map, or one whose types all map to null labels, still shows a placeholder line.
        if (lines.isEmpty()) {
            lines.add(class_2561.method_43470("No evolutions unlocked yet").method_27692(class_124.field_1063));
        }

        int panelWidth = 220;
        int panelX = this.field_22789 - panelWidth - 10;
        int panelY = 30;
        int lineHeight = 12;

        // The dropdown depends on the count of unlocked ids, not on the number of stat lines.
        boolean collapsible = ClientRegenerationCache.getUnlockedEvolutions().size()
            >= STATS_DROPDOWN_THRESHOLD;

        if (collapsible) {
            // Dropdown toggle button.
            String btnLabel = (statsExpanded ? "Hide Stats " : "Show Stats ")
                + (statsExpanded ? "▲" : "▼");
            int btnWidth = this.field_22793.method_1727(btnLabel) + 16;
            int btnHeight = 16;
            // The button is right-aligned with the same 10-pixel margin as the panel and sits at
            // the panel's top.
            int btnX = this.field_22789 - btnWidth - 10;
            this.statsButtonX = btnX;
            this.statsButtonY = panelY;
            this.statsButtonWidth = btnWidth;
            this.statsButtonHeight = btnHeight;
            context.method_25294(btnX, panelY, btnX + btnWidth, panelY + btnHeight, 0xCC1A1A1A);
            context.method_49601(btnX, panelY, btnWidth, btnHeight, 0xFF666666);
            context.method_27534(this.field_22793, class_2561.method_43470(btnLabel),
                btnX + btnWidth / 2, panelY + 4, 0xFFFFFF);
            // While collapsed only the button is drawn; when expanded, the panel moves down below
            // it.
            if (!statsExpanded) return;
            panelY += btnHeight + 4;
        } else {
            this.statsButtonWidth = 0;
        }

        // Height fits the lines plus 5 pixels of padding above and below: three lines give 46.
        int panelHeight = lines.size() * lineHeight + 10;
        context.method_25294(panelX, panelY, panelX + panelWidth, panelY + panelHeight, 0xCC0A0A0A);
        context.method_49601(panelX, panelY, panelWidth, panelHeight, 0xFF444444);
        for (int i = 0; i < lines.size(); i++) {
            context.method_27535(this.field_22793, lines.get(i),
                panelX + 8, panelY + 6 + i * lineHeight, 0xFFFFFF);
        }
    }

    /** Human-readable summary of one aggregated effect type, or null to omit. */
    private String statLabel(EvolutionEffectType type, double total) {
        // Fractional effects print total times 100 rounded to whole percent by %.0f, XP_MAGNET
        // prints its total as blocks, and the others print a fixed name whatever their summed
        // magnitude. The switch has no default, so a new EvolutionEffectType constant needs a case
        // here or this will not compile.
        return switch (type) {
            case REGEN_DURATION_REDUCTION -> String.format("-%.0f%% Regeneration time", total * 100);
            case FALL_DAMAGE_REDUCTION    -> String.format("-%.0f%% Fall damage", total * 100);
            case HUNGER_DRAIN_REDUCTION   -> String.format("-%.0f%% Hunger drain", total * 100);
            case ATTACK_SPEED_BOOST       -> String.format("+%.0f%% Attack speed", total * 100);
            case CRIT_DAMAGE_REDUCTION    -> String.format("-%.0f%% Surprise damage", total * 100);
            case KILL_EP_CHANCE           -> String.format("+%.0f%% Bonus EP from bosses", total * 100);
            case MELEE_SLOW_ON_HIT        -> String.format("+%.0f%% Chance to slow on hit", total * 100);
            case FORTUNE_BONUS            -> String.format("+%.0f%% Bonus mining drops", total * 100);
            case XP_MAGNET                -> String.format("+%.0f Blocks XP pickup range", total);
            case ADRENALINE_SURGE         -> "Adrenaline Surge";
            case PAIN_SUPPRESSION         -> "Pain Suppression";
            case HASTE                    -> "Haste";
            case SURVIVE_FATAL_ONCE       -> "Cheat Death";
            case HUNGER_REGEN             -> "Hunger Regen";
            case HEALTH_REGEN_BOOST       -> "Faster Healing";
            case FIRE_IMMUNITY            -> "Fire Immunity";
            case NO_FREEZE                -> "Cold Immunity";
            case WATER_BREATHING          -> "Water Breathing";
            case AUTO_SMELT               -> "Auto-Smelt";
            case NO_DROWNING              -> "Never Drowns";
            case NONE                     -> null;
        };
    }

    /**
     * The tooltip lists the name with [WIP] when flagged, the description, the cost and one status
     * line chosen by getNodeState.
     */
    private void drawTooltip(class_332 context, Evolution evo, int mouseX, int mouseY) {
        NodeState state = getNodeState(evo);
        boolean wip = EvolutionWip.isWip(evo.id());

        List<class_2561> lines = new ArrayList<>();
        String name = evo.displayName() + (wip ? " [WIP]" : "");
        lines.add(class_2561.method_43470(name)
            .method_27695(class_124.field_1067, class_124.field_1068));
        lines.add(class_2561.method_43470(evo.description()).method_27692(class_124.field_1080));
        // Cost depends on how many evolutions are already unlocked, matching the affordability
        // check in getNodeState.
        int cost = EvolutionRegistry.effectiveCost(
            ClientRegenerationCache.getUnlockedEvolutions().size(), evo);
        lines.add(class_2561.method_43470("Cost: " + cost + " EP").method_27692(class_124.field_1075));

        switch (state) {
            case OWNED -> {
                lines.add(isRevocable(evo)
                    ? class_2561.method_43470("Unlocked -- Remove (double-click)").method_27692(class_124.field_1060)
                    : class_2561.method_43470("Unlocked -- Permanent").method_27692(class_124.field_1060));
            }
            case UNLOCKABLE -> lines.add(
                class_2561.method_43470("Click to unlock").method_27692(class_124.field_1054));
            // A locked, non-WIP node whose prerequisites are all held can only be short on points,
            // which is how the two locked messages are told apart.
            case LOCKED -> {
                lines.add(wip
                    ? class_2561.method_43470("WIP -- not available yet").method_27692(class_124.field_1065)
                    : evo.prerequisites().stream().allMatch(ClientRegenerationCache::hasEvolution)
                    ? class_2561.method_43470("Not enough EP").method_27692(class_124.field_1061)
                    : class_2561.method_43470("Requires previous evolution")
                    .method_27692(class_124.field_1061));
            }
        }

        context.method_51434(this.field_22793, lines, mouseX, mouseY);
    }

    // -------------------------------------------------------------------------
    // Radial branch-out layout — each route fans out from the center like a
    // spiderweb; single-path lines butt end-to-end into one smooth line.
    // -------------------------------------------------------------------------

    private static final java.util.Map<EvolutionRoute, class_2960> ROUTE_ICONS = java.util.Map.ofEntries(
        Map.entry(EvolutionRoute.CORE,
            new class_2960("regeneration", "textures/gui/skill_tree/icons/core.png")),
        Map.entry(EvolutionRoute.BIOLOGICAL,
            new class_2960("regeneration", "textures/gui/skill_tree/icons/biological.png")),
        Map.entry(EvolutionRoute.TEMPORAL,
            new class_2960("regeneration", "textures/gui/skill_tree/icons/temporal.png")),
        Map.entry(EvolutionRoute.ARTRON,
            new class_2960("regeneration", "textures/gui/skill_tree/icons/artron.png")),
        Map.entry(EvolutionRoute.ADAPTIVE,
            new class_2960("regeneration", "textures/gui/skill_tree/icons/adaptive.png")),
        Map.entry(EvolutionRoute.MATRIX,
            new class_2960("regeneration", "textures/gui/skill_tree/icons/matrix.png")));

    /** Degrees between sibling branch children around their parent's heading. */
    private static final double BRANCH_ANGLE_STEP = 22.0;

    /** Ring texture with the route icon centered inside. */
    private void drawNode(class_332 context, int x, int y, int radius, NodeState state, Evolution evo) {
        // Locked nodes render dimmed.
        float tint = state == NodeState.LOCKED ? 0.35f : 1f;
        // The tint multiplies every colour channel, so 0.35 dims locked nodes; the colour is reset
        // to white at the end so later draws are not tinted.
        RenderSystem.setShaderColor(tint, tint, tint, 1f);
        int size = radius * 2;
        context.method_25293(NODE_RING_TEXTURE, x - radius, y - radius, size, size,
            0, 0, NODE_RING_TEXTURE_SIZE, NODE_RING_TEXTURE_SIZE,
            NODE_RING_TEXTURE_SIZE, NODE_RING_TEXTURE_SIZE);

        class_2960 icon = ROUTE_ICONS.get(evo.route());
        // Routes missing from ROUTE_ICONS get a bare ring.
        if (icon != null && radius >= 8) {
            // Route icon, centered on the node; skipped when zoomed out too far.
            int iconSize = (int)(radius * 0.9);
            context.method_25293(icon, x - iconSize / 2, y - iconSize / 2, iconSize, iconSize,
                0, 0, ROUTE_ICON_SIZE, ROUTE_ICON_SIZE, ROUTE_ICON_SIZE, ROUTE_ICON_SIZE);
        }
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
    }

    /**
     * Smooth connector from one node to another — a rotated, scaled row of the
     * bar texture, shrunk back so the line ends just outside each ring.
     */
    private void drawConnector(class_332 context, int x1, int y1, int x2, int y2,
                               int thickness, int radius, boolean active) {
        double dx = x2 - x1;
        double dy = y2 - y1;
        // The bar is shortened by 1.3 radii in total: with centers 90 apart and radius 18 it is
        // about 66.6 long, so each end stops near 11.7 pixels from a node center, under the ring
        // drawn later.
        double length = Math.max(0, Math.sqrt(dx * dx + dy * dy) - radius * 1.3);
        // This angle is measured from +x toward +y, unlike the compass headings of step: a child
        // 90 pixels straight above its prerequisite gives dy -90 and -90 degrees.
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));

        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        // Places the origin at the midpoint of the two nodes, turned by angle, so the bar can be
        // drawn horizontally around (0, 0); the closing call on matrices at the end pairs with the
        // opening one.
        matrices.method_22904((x1 + x2) / 2.0, (y1 + y2) / 2.0, 0);
        matrices.method_22907(class_7833.field_40718.rotationDegrees(angle));
        // Full brightness when both endpoints are not locked, dimmed otherwise.
        float tint = active ? 1f : 0.35f;
        RenderSystem.setShaderColor(tint, tint, tint, 1f);
        // Negative half length and half thickness center the bar on the new origin.
        context.method_25293(NODE_BAR_TEXTURE, (int)(-length / 2), -thickness / 2,
            (int) length, thickness,
            0, 0, NODE_BAR_TEXTURE_W, NODE_BAR_TEXTURE_H,
            NODE_BAR_TEXTURE_W, NODE_BAR_TEXTURE_H);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        matrices.method_22909();
    }


    /** Layout position (in node-spacing units) for every evolution id. */
    private static final java.util.Map<String, double[]> NODE_XY = new java.util.HashMap<>();

    static {
        // Runs once when the class initializes; only the core root is placed at the origin, and
        // other CORE evolutions get no entry, so screenPosOf also draws them at the center.
        NODE_XY.put("core_the_watch_opens", new double[]{0, 0});

        // Each route's nodes fan out from the center in that route's direction.
        // Sibling roots are spread 30 degrees apart around the route's axis angle;
        // each further descendant then branches off its own parent's heading
        // (spiderweb-style).
        for (EvolutionRoute route : EvolutionRoute.values()) {
            if (route == EvolutionRoute.CORE) continue;

            // The registry is read at class load, so the layout reflects whatever forRoute returns
            // at that moment.
            List<Evolution> routeNodes = EvolutionRegistry.forRoute(route);

            // Group each node under its first in-route prerequisite.
            java.util.Map<String, List<Evolution>> childrenOf = new java.util.HashMap<>();
            List<Evolution> roots = new ArrayList<>();
            for (Evolution e : routeNodes) {
                // Only the first prerequisite from the same route counts as the parent;
                // cross-route prerequisites still get connectors in method_25394 but do not affect
                // placement.
                String inRouteParent = e.prerequisites().stream()
                    .filter(pid -> {
                        Evolution p = EvolutionRegistry.get(pid);
                        return p != null && p.route() == route;
                    })
                    .findFirst()
                    .orElse(null);
                // Nodes with no in-route prerequisite become roots, placed one step out from the
                // center.
                if (inRouteParent == null) {
                    roots.add(e); // no in-route parent
                } else {
                    childrenOf.computeIfAbsent(inRouteParent, k -> new ArrayList<>()).add(e);
                }
            }

            double baseAngle = routeAngleDegrees(route);
            // First level spreads the roots around the route axis (so they are
            // distinguishable); each further descendant continues its own line.
            int rootCount = roots.size();
            for (int i = 0; i < rootCount; i++) {
                // Roots spread 30 degrees apart, centered on the route axis: three TEMPORAL roots
                // (axis 72) sit at 42, 72 and 102, and two sit at 57 and 87.
                double angle = rootCount == 1
                    ? baseAngle
                    : baseAngle + (i - (rootCount - 1) / 2.0) * 30.0;
                // Roots are one unit from the origin, forming the first ring around the core.
                double[] pos = step(new double[]{0, 0}, angle);
                placeSubtree(roots.get(i), pos, angle, childrenOf);
            }
        }
    }

    /** Places a branch: continues along the incoming heading, fanning children gently. */
    private static void placeSubtree(Evolution node, double[] pos, double incomingAngle,
                                     java.util.Map<String, List<Evolution>> childrenOf) {
        // Children are placed in the order forRoute listed them, each one unit further out than
        // its parent.
        NODE_XY.put(node.id(), pos);
        List<Evolution> children = childrenOf.getOrDefault(node.id(), List.of());
        int count = children.size();
        // Single child continues straight ahead; multiple children fan outward.
        int[] offsets = branchOffsetMultipliers(count);
        for (int i = 0; i < count; i++) {
            // With incoming heading 72 and offsets -1 and +1, two children head to 50 and 94, and
            // each then carries its own heading onward.
            double angle = incomingAngle + offsets[i] * BRANCH_ANGLE_STEP;
            double[] childPos = step(pos, angle);
            placeSubtree(children.get(i), childPos, angle, childrenOf);
        }
    }

    /** 0 angle-unit per single child; symmetric ± units per child otherwise. */
    private static int[] branchOffsetMultipliers(int count) {
        // Zero children give an empty array, which ends the recursion at leaves.
        int[] result = new int[count];
        int half = count / 2;
        for (int i = 0; i < count; i++) {
            // With an odd count the offsets are centered and include 0, so the middle child goes
            // straight on.
            if (count % 2 == 1) {
                result[i] = i - half; // -1,0,1 for 3 children
            } else {
                // With an even count 0 is skipped: count 4 gives half 2, and i from 0 to 3 yields
                // -2, -1, +1, +2.
                result[i] = i < half ? (i - half) : (i - half + 1); // -1,+1 / -2,-1,+1,+2 for 2,4
            }
        }
        return result;
    }

    /** Step one unit from (x,y) in the indicated heading (degrees, 0 = north). */
    private static double[] step(double[] from, double angleDegrees) {
        // Unit step on a clockwise compass: 0 gives (0, -1), which is up on screen, and 90 gives
        // (+1, 0), which is to the right.
        double rad = Math.toRadians(angleDegrees);
        return new double[]{from[0] + Math.sin(rad), from[1] - Math.cos(rad)};
    }

    /** Screen (x, y) of an evolution; Core and unplaced ids sit at the viewport center. */
    private int[] screenPosOf(Evolution evolution, int centerX, int centerY, int spacing) {
        // A node at (0, -1) with spacing 90 lands 90 pixels above the center; Math.round picks the
        // nearest pixel.
        double[] xy = NODE_XY.get(evolution.id());
        if (xy == null) return new int[]{centerX, centerY};
        int x = centerX + (int) Math.round(xy[0] * spacing);
        int y = centerY + (int) Math.round(xy[1] * spacing);
        return new int[]{x, y};
    }

    /** Heading angle (degrees, 0 = north/up, measured clockwise) per route. */
    private static double routeAngleDegrees(EvolutionRoute route) {
        // The five non-core routes sit 72 degrees apart, a fifth of a turn each. The switch has no
        // default, so a new route needs a case here.
        return switch (route) {
            case CORE       -> 0;
            case BIOLOGICAL -> 0;     // straight up
            case TEMPORAL   -> 72;
            case ARTRON     -> 144;
            case ADAPTIVE   -> 216;
            case MATRIX     -> 288;
        };
    }

    /**
     * Ownership is checked elsewhere; this only decides whether an owned node may be offered for
     * removal.
     */
    private boolean isRevocable(Evolution evolution) {
        // Evolutions that grant a reward are permanent.
        return !EvolutionRewards.hasReward(evolution.id());
    }

    private enum NodeState { OWNED, UNLOCKABLE, LOCKED }

    /**
     * Ownership is checked first, so an owned WIP evolution still shows as owned; otherwise WIP
     * forces LOCKED, and an evolution with no prerequisites counts as having them met.
     */
    private NodeState getNodeState(Evolution evolution) {
        if (ClientRegenerationCache.hasEvolution(evolution.id())) return NodeState.OWNED;
        if (EvolutionWip.isWip(evolution.id())) return NodeState.LOCKED;
        boolean prereqsMet = true;
        for (String prereqId : evolution.prerequisites()) {
            if (!ClientRegenerationCache.hasEvolution(prereqId)) { prereqsMet = false; break; }
        }
        // Affordability uses the same count-based cost shown in the tooltip.
        int cost = EvolutionRegistry.effectiveCost(
            ClientRegenerationCache.getUnlockedEvolutions().size(), evolution);
        boolean canAfford = ClientRegenerationCache.getEvolutionPoints() >= cost;
        return (prereqsMet && canAfford) ? NodeState.UNLOCKABLE : NodeState.LOCKED;
    }

    /**
     * Returns the first evolution in registry order whose circle contains the point, or null.
     */
    private Evolution nodeAt(double mouseX, double mouseY) {
        int centerX = this.field_22789 / 2 + (int) panX;
        int centerY = this.field_22790 / 2 + (int) panY;
        int spacing = (int) (NODE_SPACING * zoom);
        int radius  = (int) (NODE_RADIUS  * zoom);
        for (Evolution evo : EvolutionRegistry.all()) {
            int[] pos = screenPosOf(evo, centerX, centerY, spacing);
            double dist = Math.sqrt(Math.pow(mouseX - pos[0], 2) + Math.pow(mouseY - pos[1], 2));
            if (dist <= radius) return evo;
        }
        return null;
    }

    /**
     * A left-button hit on the stats button toggles it even when a node lies underneath.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Dropdown toggle button takes precedence over panning/node clicks.
        if (button == 0 && statsButtonWidth > 0
            && mouseX >= statsButtonX && mouseX <= statsButtonX + statsButtonWidth
            && mouseY >= statsButtonY && mouseY <= statsButtonY + statsButtonHeight) {
            this.statsExpanded = !this.statsExpanded;
            return true;
        }
        // Button 1 starts a pan, which method_25403 moves and method_25406 ends.
        if (button == 1) {
            panning = true;
            lastMouseX = mouseX;
            lastMouseY = mouseY;
            return true;
        }
        if (button == 0) {
            Evolution clicked = nodeAt(mouseX, mouseY);
            if (clicked != null) {
                long now = System.currentTimeMillis();
                // Every click overwrites the record, so a third rapid click pairs with the second
                // as another double-click.
                boolean isDoubleClick = clicked.id().equals(lastClickedId)
                    && now - lastClickTimeMs <= DOUBLE_CLICK_MS;
                lastClickedId = clicked.id();
                lastClickTimeMs = now;

                // Only owned, revocable nodes act on a double-click; an unlockable node sends its
                // unlock on the first click without waiting.
                if (isDoubleClick && getNodeState(clicked) == NodeState.OWNED
                        && isRevocable(clicked)) {
                    promptRemoveEvolution(clicked);
                    return true;
                }

                if (getNodeState(clicked) == NodeState.UNLOCKABLE) {
                    sendUnlockRequest(clicked.id());
                    return true;
                }
                // Clicks on a node are consumed whatever its state; clicks elsewhere fall through
                // to the base class.
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    private void promptRemoveEvolution(Evolution evolution) {
        if (this.field_22787 == null) return;
        // The callback sends the revoke only when confirmed, then passes this same instance back
        // to method_1507, so pan, zoom and the stats toggle keep their values.
        this.field_22787.method_1507(new class_410(confirmed -> {
            if (confirmed) {
                sendRevokeRequest(evolution.id());
            }
            if (this.field_22787 != null) {
                this.field_22787.method_1507(this);
            }
        }, class_2561.method_43470("Remove Evolution"),
            class_2561.method_43470("Remove " + evolution.displayName()
                + "? Later evolutions in this branch go too.")));
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Only button 1 ends panning; other buttons go to the base class.
        if (button == 1) { panning = false; return true; }
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (panning) {
            // Pan follows the mouse pixel for pixel at any zoom, because panX and panY are added
            // after scaling.
            panX += mouseX - lastMouseX;
            panY += mouseY - lastMouseY;
            lastMouseX = mouseX;
            lastMouseY = mouseY;
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        // Each unit of amount moves zoom by 0.1, with MIN_ZOOM and MAX_ZOOM as bounds; scaling is
        // around the pan-offset center, not the mouse.
        zoom = class_3532.method_15350(zoom + amount * 0.1, MIN_ZOOM, MAX_ZOOM);
        return true;
    }

    private void sendUnlockRequest(String evolutionId) {
        // Without a client or method_1562 nothing is sent. The packet carries only the id, and no
        // local state changes here, so the tree updates only when ClientRegenerationCache does.
        if (this.field_22787 == null || this.field_22787.method_1562() == null) return;
        class_2540 buf = PacketByteBufs.create();
        buf.method_10814(evolutionId);
        ClientPlayNetworking.send(RegenerationNetworking.UNLOCK_EVOLUTION, buf);
    }

    private void sendRevokeRequest(String evolutionId) {
        // Same guard and payload as sendUnlockRequest, on the revoke channel.
        if (this.field_22787 == null || this.field_22787.method_1562() == null) return;
        class_2540 buf = PacketByteBufs.create();
        buf.method_10814(evolutionId);
        ClientPlayNetworking.send(RegenerationNetworking.REVOKE_EVOLUTION, buf);
    }

    /**
     * Background fill drawn first in method_25394.
     */
    private static final int COLOR_BG = 0xFF000000;
}

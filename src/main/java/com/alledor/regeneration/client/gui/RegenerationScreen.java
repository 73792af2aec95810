/*
 * Edits three client preferences: flame colour, skin randomising on regeneration, and regeneration
 * sound version. Each is sent to the server under its own identifier. The constructor reads
 * starting values from RegenerationColor and ClientRegenerationCache, and method_25426 builds the
 * widgets from them. The three ColorSlider widgets hold the working colour: preset buttons and the
 * hex field write into them, and the draw method reads them each frame to paint the swatch and
 * refill the hex field. Only applyAndClose stores the colour locally and sends it. The skin toggle
 * and sound arrows send their packets at once, without waiting for Apply.
 */
package com.alledor.regeneration.client.gui;

import com.alledor.regeneration.client.RegenerationColor;
import com.alledor.regeneration.network.ClientRegenerationCache;
import com.alledor.regeneration.regen.RegenerationVersions;

import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_124;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class RegenerationScreen extends class_437 {

    /**
     * The payload is three ints written with method_10804 (red, green, blue, each 0 to 255). It is
     * sent only from applyAndClose.
     */
    public static final class_2960 SET_FLAME_COLOR    = new class_2960("regeneration", "set_flame_color");
    /**
     * The payload is a single boolean.
     */
    public static final class_2960 SET_SKIN_CHANGE    = new class_2960("regeneration", "set_skin_change");
    /**
     * The payload is the version string.
     */
    public static final class_2960 SET_REGEN_VERSION  = new class_2960("regeneration", "set_regen_version");

    // Colour palette
    private static final int COL_PANEL_BG     = 0xE6121A24;
    private static final int COL_PANEL_BORDER = 0xFF2E3A4E;
    private static final int COL_BOX_BG       = 0xCC0D131C;
    private static final int COL_BOX_BORDER   = 0xFF26323F;
    private static final int COL_TITLE        = 0xFF55E0FF;
    private static final int COL_SUBTITLE     = 0xFFFFD24A;
    private static final int COL_TEXT         = 0xFFE7ECF2;
    private static final int COL_TEXT_DIM     = 0xFF8C9AAC;

    /**
     * Read once in the constructor and never updated afterwards. They only seed the sliders and
     * the initial hex text; the live colour is in the sliders.
     */
    private int red;
    private int green;
    private int blue;

    private ColorSlider redSlider;
    private ColorSlider greenSlider;
    private ColorSlider blueSlider;
    private class_342 hexField;
    private boolean skinChangeEnabled;
    private class_4185 skinToggleButton;
    /** Initialised from ClientRegenerationCache and sent to the server whenever it is cycled. */
    private String regenerationVersion;

    /**
     * Computed in method_25426 and read by method_25394, so the panel drawn matches where the
     * widgets were placed.
     */
    private int panelX, panelY, panelW, panelH;

    public RegenerationScreen() {
        super(class_2561.method_43470("Regeneration Preferences"));
        // Each float channel is scaled and truncated, not rounded. For example, 0.5 gives 127.
        this.red   = (int)(RegenerationColor.getRed()   * 255);
        this.green = (int)(RegenerationColor.getGreen() * 255);
        this.blue  = (int)(RegenerationColor.getBlue()  * 255);
        this.skinChangeEnabled  = ClientRegenerationCache.isSkinChangeEnabled();
        this.regenerationVersion = ClientRegenerationCache.getRegenerationVersion();
    }

    @Override
    protected void method_25426() {
        panelW = 280;

        // Height must cover all sections including the version selector row.
        panelH = 286;

        panelX = (field_22789 - panelW) / 2;
        panelY = (field_22790 - panelH) / 2;

        int cx = panelX + panelW / 2;
        // Sliders are 200 wide starting at panelX+16, so they end at panelX+216, clear of the
        // swatch at panelX+224.
        int sliderW = panelW - 80;

        // ── Red / Green / Blue sliders ────────────────────────────────────────────
        int sliderY1 = panelY + 56;
        int sliderY2 = sliderY1 + 24;
        int sliderY3 = sliderY2 + 24;

        redSlider   = new ColorSlider(panelX + 16, sliderY1, sliderW, 20, "Red",   red);
        greenSlider = new ColorSlider(panelX + 16, sliderY2, sliderW, 20, "Green", green);
        blueSlider  = new ColorSlider(panelX + 16, sliderY3, sliderW, 20, "Blue",  blue);

        method_37063(redSlider);
        method_37063(greenSlider);
        method_37063(blueSlider);

        // ── Preset colour buttons ─────────────────────────────────────────────────
        int presetY = sliderY3 + 34;
        int presetW = 48;
        int presetGap = 6;
        // 5*48 + 4*6 = 264. Starting at cx-132 centres the row from panelX+8 to panelX+272 inside
        // the 280-wide panel.
        int totalPresetW = presetW * 5 + presetGap * 4;
        int presetStartX = cx - totalPresetW / 2;

        addPreset(presetStartX + (presetW + presetGap) * 0, presetY, "§6Orange",  255, 128,   0);
        addPreset(presetStartX + (presetW + presetGap) * 1, presetY, "§9Blue",    0,  150, 255);
        addPreset(presetStartX + (presetW + presetGap) * 2, presetY, "§aGreen",   0,  230,  80);
        addPreset(presetStartX + (presetW + presetGap) * 3, presetY, "§cRed",     255,  30,  30);
        addPreset(presetStartX + (presetW + presetGap) * 4, presetY, "§eGold",    255, 215,   0);

        // ── Hex colour code input ─────────────────────────────────────────────────
        int hexFieldW = 40;
        int previewX = panelX + panelW - 56;
        int previewY = sliderY1;
        // Places the field 4 pixels under the 40-pixel swatch, which method_25394 draws at the
        // same previewX and previewY.
        int hexY = previewY + 40 + 4;

        hexField = new class_342(field_22793, previewX, hexY, hexFieldW, 12,
                class_2561.method_43470("hex code"));
        // Seven characters fit '#' plus six hex digits.
        hexField.method_1880(7);
        hexField.method_1852(String.format("#%02X%02X%02X", red, green, blue));
        // The responder is attached after the initial text is set, so that text does not run
        // onHexFieldChanged.
        hexField.method_1863(this::onHexFieldChanged);
        method_37063(hexField);

        // ── Skin change toggle + skin reset ───────────────────────────────────────
        int toggleY = panelY + 178;

        int resetW      = 92;
        int toggleGap   = 6;
        // 280 - 32 - 92 - 6 = 150. The reset button then starts at panelX+172 and ends at
        // panelX+264, matching the 16-pixel margin on both sides.
        int toggleBtnW  = panelW - 32 - resetW - toggleGap;

        skinToggleButton = class_4185.method_46430(
                        skinToggleLabel(),
                        btn -> toggleSkinChange())
                .method_46434(panelX + 16, toggleY, toggleBtnW, 20)
                .method_46431();
        method_37063(skinToggleButton);

        int resetX = panelX + 16 + toggleBtnW + toggleGap;
        method_37063(class_4185.method_46430(
                        class_2561.method_43470("Skin Reset"),
                        btn -> resetSkin())
                .method_46434(resetX, toggleY, resetW, 20)
                .method_46431());

        // ── Regeneration sound selector (cycle arrows) ────────────────────────────
        // The arrow spacing follows the current label width, capped at 70.
        int versionRowY = toggleY + 44;
        // Use the current label width as a proxy — it only needs to be close.
        int maxLabelW = field_22793.method_1727(
                RegenerationVersions.displayName(regenerationVersion)) + 60; // generous padding
        // A label 40 wide gives 100 and a half-width of 60. Labels 60 or wider hit the cap of 70.
        // This is computed once, so the arrows do not move when cycleVersion changes the label.
        int labelHalf = Math.min(70, maxLabelW / 2 + 10);

        method_37063(class_4185.method_46430(class_2561.method_43470("<"),
                        btn -> cycleVersion(-1))
                .method_46434(cx - labelHalf - 20, versionRowY, 20, 20)
                .method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470(">"),
                        btn -> cycleVersion(+1))
                .method_46434(cx + labelHalf, versionRowY, 20, 20)
                .method_46431());

        // ── Apply button ──────────────────────────────────────────────────────────
        // Pushed below the version row to avoid overlap.
        int doneY = versionRowY + 24 + 10;
        method_37063(class_4185.method_46430(class_2561.method_43470("Apply"),
                        btn -> applyAndClose())
                .method_46434(panelX + 16, doneY, panelW - 32, 20)
                .method_46431());
    }

    /** Cycles the selected regen sound one step in the given direction. */
    private void cycleVersion(int delta) {
        // Null when there is no field_22787 or no field_1724. It is passed as is to next and
        // previous.
        UUID localUuid = (field_22787 != null && field_22787.field_1724 != null)
                ? field_22787.field_1724.method_5667() : null;
        regenerationVersion = delta > 0
                ? RegenerationVersions.next(regenerationVersion, localUuid)
                : RegenerationVersions.previous(regenerationVersion, localUuid);

        // Send to server immediately.
        if (field_22787 != null && field_22787.method_1562() != null) {
            // Skipped when field_22787 or its method_1562() is null. The local selection still
            // changes, and only the draw method shows it.
            class_2540 buf = PacketByteBufs.create();
            buf.method_10814(regenerationVersion);
            ClientPlayNetworking.send(SET_REGEN_VERSION, buf);
        }
    }

    private class_2561 skinToggleLabel() {
        return class_2561.method_43470("Skin Change: ")
                .method_10852(skinChangeEnabled
                        ? class_2561.method_43470("ON").method_27692(class_124.field_1060)
                        : class_2561.method_43470("OFF").method_27692(class_124.field_1061));
    }

    private void toggleSkinChange() {
        // Changes the flag, relabels the button and sends the new value immediately. Apply does
        // not resend it.
        skinChangeEnabled = !skinChangeEnabled;
        skinToggleButton.method_25355(skinToggleLabel());

        if (field_22787 != null && field_22787.method_1562() != null) {
            class_2540 buf = PacketByteBufs.create();
            buf.writeBoolean(skinChangeEnabled);
            ClientPlayNetworking.send(SET_SKIN_CHANGE, buf);
        }
    }

    private void resetSkin() {
        if (field_22787 != null && field_22787.field_1724 != null) {
            if (field_22787.field_1724.field_3944 != null) {
                // Each link in the chain is null-checked, so a missing one makes the button do
                // nothing.
                field_22787.field_1724.field_3944.method_45730("regen skinreset");
            }
        }
    }

    private void addPreset(int x, int y, String label, int r, int g, int b) {
        method_37063(class_4185.method_46430(class_2561.method_43470(label),
                        btn -> setPreset(r, g, b))
                .method_46434(x, y, 48, 16)
                .method_46431());
    }

    private void setPreset(int r, int g, int b) {
        // Only the sliders change. The swatch and hex text catch up on the next draw, and nothing
        // is sent until Apply.
        redSlider.setValue(r);
        greenSlider.setValue(g);
        blueSlider.setValue(b);
    }

    private void onHexFieldChanged(String text) {
        // Strip leading '#' if present, then accept exactly 6 hex digits.
        String hex = text.startsWith("#") ? text.substring(1) : text;
        // "#FF8000" strips to "FF8000", parses to 0xFF8000 and sets 255, 128, 0. Partial input
        // such as "FF80" is ignored, and non-hex digits throw NumberFormatException, which is
        // swallowed.
        if (hex.length() != 6) return;
        try {
            int color = Integer.parseInt(hex, 16);
            redSlider.setValue((color >> 16) & 0xFF);
            greenSlider.setValue((color >> 8) & 0xFF);
            blueSlider.setValue(color & 0xFF);
        } catch (NumberFormatException ignored) {}
    }

    private void applyAndClose() {
        // Rounded from the slider positions, so the stored colour matches the numbers shown on the
        // sliders.
        int r = redSlider.getColorValue();
        int g = greenSlider.getColorValue();
        int b = blueSlider.getColorValue();

        // Stored locally even when there is no connection to send to.
        RegenerationColor.set(r, g, b);

        if (field_22787 != null && field_22787.method_1562() != null) {
            class_2540 buf = PacketByteBufs.create();
            buf.method_10804(r);
            buf.method_10804(g);
            buf.method_10804(b);
            ClientPlayNetworking.send(SET_FLAME_COLOR, buf);
        }

        method_25419();
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        method_25420(ctx);

        // ── Main panel ────────────────────────────────────────────────────────────
        ctx.method_25294(panelX - 2, panelY - 2,
                panelX + panelW + 2, panelY + panelH + 2, COL_PANEL_BORDER);
        // The border rectangle is 2 pixels larger on each side, and the background painted over it
        // leaves a 2-pixel frame.
        ctx.method_25294(panelX, panelY,
                panelX + panelW, panelY + panelH, COL_PANEL_BG);

        int cx = panelX + panelW / 2;

        // ── Title ─────────────────────────────────────────────────────────────────
        ctx.method_27534(field_22793,
                class_2561.method_43470("✦ REGENERATION PREFERENCES ✦")
                        .method_27692(class_124.field_1067),
                cx, panelY + 8, COL_SUBTITLE);

        ctx.method_25294(panelX + 24, panelY + 19,
                panelX + panelW - 24, panelY + 20, COL_BOX_BORDER);

        // Read from ClientRegenerationCache every frame, so it shows whatever the cache holds at
        // the moment.
        String status = ClientRegenerationCache.isTimelord()
                ? "Regenerations remaining: " + ClientRegenerationCache.getRegenerationCount()
                : "You are not a Time Lord";
        ctx.method_27534(field_22793, class_2561.method_43470(status), cx, panelY + 23, COL_TEXT_DIM);

        // ── Colour section box ────────────────────────────────────────────────────
        int colBoxY = panelY + 32;
        int colBoxH = 102;
        drawBox(ctx, panelX + 8, colBoxY, panelW - 16, colBoxH);

        int r = redSlider.getColorValue();
        int g = greenSlider.getColorValue();
        int b = blueSlider.getColorValue();

        // The y values repeat the slider rows panelY+56, +80 and +104 from method_25426, so the
        // two places must change together.
        ctx.method_27535(field_22793, class_2561.method_43470("R").method_27692(class_124.field_1061), panelX + 20, panelY + 56 + 6, COL_TEXT);
        ctx.method_27535(field_22793, class_2561.method_43470("G").method_27692(class_124.field_1060), panelX + 20, panelY + 80 + 6, COL_TEXT);
        ctx.method_27535(field_22793, class_2561.method_43470("B").method_27692(class_124.field_1075), panelX + 20, panelY + 104 + 6, COL_TEXT);

        // ── Colour preview swatch ─────────────────────────────────────────────────
        int previewX = panelX + panelW - 56;
        int previewY = panelY + 56;
        int previewSize = 40;

        // For example, 255, 128, 0 gives 0xFFFF8000, with the alpha forced opaque.
        int previewColor = 0xFF000000 | (r << 16) | (g << 8) | b;
        ctx.method_27534(field_22793, class_2561.method_43470("Preview"), previewX + previewSize / 2, previewY - 10, COL_TEXT_DIM);
        ctx.method_25294(previewX - 1, previewY - 1, previewX + previewSize + 1, previewY + previewSize + 1, COL_BOX_BORDER);
        ctx.method_25294(previewX, previewY, previewX + previewSize, previewY + previewSize, previewColor);

        // Keep the hex field in sync with the slider values when it's not focused
        // (i.e. the user isn't typing into it).
        if (!hexField.method_25370()) {
            String expected = String.format("#%02X%02X%02X", r, g, b);
            // equalsIgnoreCase keeps text the player typed in lower case, such as "#ff8000", from
            // being rewritten every frame.
            if (!hexField.method_1882().equalsIgnoreCase(expected)) {
                hexField.method_1852(expected);
            }
        }

        // ── Skin change hint ──────────────────────────────────────────────────────
        int toggleY  = colBoxY + colBoxH + 32;
        int hintBoxH = 32;
        drawBox(ctx, panelX + 8, toggleY, panelW - 16, hintBoxH);
        ctx.method_27534(field_22793,
                class_2561.method_43470("Randomise your skin on each regen."),
                cx, toggleY + 2, COL_TEXT_DIM);

        // ── Regen sound selector hint ─────────────────────────────────────────────
        // The < > buttons draw themselves; we just add the box background, heading and label.
        int versionBoxY = toggleY + hintBoxH + 2;
        int versionBoxH = 48; // room for the heading and the selector row
        drawBox(ctx, panelX + 8, versionBoxY, panelW - 16, versionBoxH);

        // Heading
        ctx.method_27534(field_22793,
                class_2561.method_43470("Regen Sound").method_27692(class_124.field_1067),
                cx, versionBoxY + 4, COL_TEXT);

        // Sound label sits centred between the < > buttons.
        ctx.method_27534(field_22793,
                class_2561.method_43470(RegenerationVersions.displayName(regenerationVersion))
                        .method_27692(class_124.field_1075),
                cx, versionBoxY + 28, COL_TEXT);

        // ── Widgets ───────────────────────────────────────────────────────────────
        super.method_25394(ctx, mouseX, mouseY, delta);

        // Drawn below the panel, outside its border.
        ctx.method_27534(field_22793,
                class_2561.method_43470("Tip: Check the wiki for more info"),
                cx, panelY + panelH + 8, COL_TEXT_DIM);
    }

    private void drawBox(class_332 ctx, int x, int y, int w, int h) {
        // Uses the same border-then-fill approach as the main panel, with a 1-pixel frame.
        ctx.method_25294(x - 1, y - 1, x + w + 1, y + h + 1, COL_BOX_BORDER);
        ctx.method_25294(x, y, x + w, y + h, COL_BOX_BG);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    // ── Inner ColorSlider ─────────────────────────────────────────────────────────

    @Environment(EnvType.CLIENT)
    static class ColorSlider extends class_357 {

        /**
         * The prefix for the message shown on the slider, for example "Red: 200".
         */
        private final String label;

        /**
         * The position starts at initial/255.0, so 255 starts fully right and 0 fully left.
         */
        ColorSlider(int x, int y, int w, int h, String label, int initial) {
            super(x, y, w, h, class_2561.method_43470(label + ": " + initial),
                    initial / 255.0);
            this.label = label;
        }

        public int getColorValue() {
            // field_22753 is kept as value/255, so multiplying back and rounding recovers the
            // integer. For example, 128/255 gives 128.
            return (int) Math.round(field_22753 * 255);
        }

        public void setValue(int value) {
            // Out-of-range input is clamped first, so 300 becomes 255 and -5 becomes 0. The label
            // is then refreshed.
            this.field_22753 = Math.max(0, Math.min(255, value)) / 255.0;
            method_25346();
        }

        @Override
        protected void method_25346() {
            // Shows the rounded 0 to 255 value, the same number getColorValue returns.
            method_25355(class_2561.method_43470(label + ": " + getColorValue()));
        }

        /**
         * Left empty: the sliders push nothing anywhere, and the screen reads getColorValue when
         * it needs the colour.
         */
        @Override
        protected void method_25344() {}
    }
}

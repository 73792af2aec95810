/*
 * Lets the player type a structure name for the block at mrSmithPos and sends that name with the
 * position to the server under LOCATE_STRUCTURE_REQUEST. As the player types, it offers matches
 * from MrSmithStructureLocator.KNOWN_STRUCTURES. method_25426 builds the text field and the Apply
 * and Cancel buttons, then sends MR_SMITH_GUI_OPENED. Both buttons end in method_25419, which
 * sends MR_SMITH_GUI_CLOSED for the same position. The suggestions list is shared state:
 * updateSuggestions refills it on each text change and method_25394 draws it as rows under the
 * buttons. Tab or a click on a row copies an entry into the field and empties the list.
 */
package com.alledor.regeneration.client.gui;

import com.alledor.regeneration.block.MrSmithStructureLocator;
import com.alledor.regeneration.network.RegenerationNetworking;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class MrSmithStructureScreen extends class_437 {

    /**
     * Written into each of the three packets this screen sends, so every message names the same
     * block.
     */
    private final class_2338 mrSmithPos;
    private class_342 structureField;
    /**
     * Holds the KNOWN_STRUCTURES keys that contain the trimmed, lower-cased text, in the map's key
     * iteration order. Row i is drawn and clicked at the same place, and Tab takes index 0.
     */
    private final List<String> suggestions = new ArrayList<>();

    /**
     * Set in method_25426 so that the click handler and the draw method compute identical
     * suggestion rows.
     */
    private int fieldX;
    private int fieldY;
    private int fieldWidth;

    public MrSmithStructureScreen(class_2338 mrSmithPos) {
        super(class_2561.method_43470("Mr Smith"));
        this.mrSmithPos = mrSmithPos;
    }

    @Override
    protected void method_25426() {
        int cx = field_22789 / 2;
        int cy = field_22790 / 2;
        int top = cy - 60;

        this.fieldX = cx - 100;
        this.fieldY = top;
        this.fieldWidth = 200;

        this.structureField = new class_342(field_22793, fieldX, fieldY, fieldWidth, 20,
                class_2561.method_43470("Structure name"));
        // Allows up to 128 characters.
        this.structureField.method_1880(128);
        // Runs updateSuggestions on each text change, so the list always reflects the current
        // text.
        this.structureField.method_1863(this::updateSuggestions);
        method_37063(structureField);
        method_48265(structureField);

        method_37063(class_4185.method_46430(class_2561.method_43470("Apply"), b -> onApply())
                .method_46434(cx - 100, top + 24, 95, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"), b -> method_25419())
                .method_46434(cx + 5, top + 24, 95, 20).method_46431());

        class_2540 open = PacketByteBufs.create();
        open.method_10807(mrSmithPos);
        ClientPlayNetworking.send(RegenerationNetworking.MR_SMITH_GUI_OPENED, open);
    }

    private void updateSuggestions(String text) {
        suggestions.clear();
        String query = text.trim().toLowerCase();
        // Blank or whitespace-only text leaves the list empty. Nothing is then drawn, and Tab
        // falls through to the superclass.
        if (query.isEmpty()) return;
        for (String known : MrSmithStructureLocator.KNOWN_STRUCTURES.keySet()) {
            // Only the query is lower-cased, so a key holding capitals can never match.
            if (known.contains(query)) {
                suggestions.add(known);
            }
        }
    }

    private void onApply() {
        // Blank input sends no request, but the screen still closes and the close packet is still
        // sent.
        String structureId = structureField.method_1882().trim();
        if (!structureId.isEmpty()) {
            class_2540 buf = PacketByteBufs.create();
            // The server must read the name first and then the position.
            buf.method_10814(structureId);
            buf.method_10807(mrSmithPos);
            ClientPlayNetworking.send(RegenerationNetworking.LOCATE_STRUCTURE_REQUEST, buf);
        }
        method_25419();
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == org.lwjgl.glfw.GLFW.GLFW_KEY_TAB && !suggestions.isEmpty()) {
            // Takes the first match only. For example, with "vil" and two matching keys, the
            // earlier key in iteration order wins.
            structureField.method_1852(suggestions.get(0));
            suggestions.clear();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25402(double mx, double my, int button) {
        int rowHeight = 12;
        // The buttons sit at fieldY+24 and are 20 high, ending at fieldY+44. Row i spans
        // listStartY+12i to +12i+12, so row 2 covers fieldY+70 to fieldY+82. Bounds are inclusive,
        // so a shared edge goes to the lower index.
        int listStartY = fieldY + 46; // below the Apply and Cancel buttons
        for (int i = 0; i < suggestions.size(); i++) {
            int rowY = listStartY + i * rowHeight;
            if (mx >= fieldX && mx <= fieldX + fieldWidth && my >= rowY && my <= rowY + rowHeight) {
                structureField.method_1852(suggestions.get(i));
                suggestions.clear();
                return true;
            }
        }
        return super.method_25402(mx, my, button);
    }

    @Override
    public void method_25419() {
        class_2540 close = PacketByteBufs.create();
        close.method_10807(mrSmithPos);
        // Sent before the superclass call, whichever button led here.
        ClientPlayNetworking.send(RegenerationNetworking.MR_SMITH_GUI_CLOSED, close);
        super.method_25419();
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        method_25420(ctx);
        // Widgets are drawn first, so the label and suggestion rows painted next appear on top of
        // them.
        super.method_25394(ctx, mouseX, mouseY, delta);

        int cx = field_22789 / 2;
        int labelY = fieldY - 15;
        ctx.method_27534(field_22793,
                class_2561.method_43470("Type a structure name (Tab to autocomplete)"), cx, labelY, 0xFFFFFF);

        int rowHeight = 12;
        int listStartY = fieldY + 46; // below the Apply and Cancel buttons
        for (int i = 0; i < suggestions.size(); i++) {
            int rowY = listStartY + i * rowHeight;
            boolean hovered = mouseX >= fieldX && mouseX <= fieldX + fieldWidth
                    && mouseY >= rowY && mouseY <= rowY + rowHeight;
            ctx.method_25294(fieldX, rowY, fieldX + fieldWidth, rowY + rowHeight,
                    hovered ? 0xAA555555 : 0xAA202020);
            ctx.method_51433(field_22793, suggestions.get(i), fieldX + 3, rowY + 2, 0xFFFFFF, false);
        }
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}

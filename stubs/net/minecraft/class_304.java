// Stand-in for Minecraft's KeyBinding (net.minecraft.client.option.KeyBinding), enough for this mod to run.
package net.minecraft;

public class class_304 {
    public final String translationKey;
    public final int code;
    private boolean pressed;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.code = code;
    }

    /**
     * This stub counts a press here. The game's setPressed only sets the state and counts presses
     * in onKeyPressed.
     */
    public void method_23481(boolean pressed) {
        if (pressed && !this.pressed) timesPressed++;
        this.pressed = pressed;
    }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }
}

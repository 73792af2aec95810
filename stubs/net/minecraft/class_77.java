// Stand-in for Minecraft's ItemEntry (net.minecraft.loot.entry.ItemEntry), enough for this mod to run.
package net.minecraft;

public class class_77 extends class_85 {
    public final class_1792 item;

    private class_77(class_1792 item) {
        this.item = item;
    }

    @Override public class_1799 generate() { return new class_1799(item); }

    public static class_85.class_86 method_411(class_1935 item) {
        return () -> new class_77(item.method_8389());
    }
}

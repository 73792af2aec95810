// Stand-in for Minecraft's ClientPlayerEntity (net.minecraft.client.network.ClientPlayerEntity), enough for this mod to run.
package net.minecraft;

public class class_746 extends class_742 {
    public final class_634 field_3944;

    public class_746(class_310 client, class_638 world, String name) {
        super(world, name);
        field_3944 = client.method_1562();
    }

    @Override public boolean method_5715() { return super.method_5715(); }
}

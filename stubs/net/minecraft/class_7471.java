// Stand-in for Minecraft's SignedMessage (net.minecraft.network.message.SignedMessage), enough for this mod to run.
package net.minecraft;

public class class_7471 {
    private final class_2561 content;

    public class_7471(class_2561 content) { this.content = content; }

    public class_2561 method_46291() { return content; }
}

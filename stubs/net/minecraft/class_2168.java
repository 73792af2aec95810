// Stand-in for Minecraft's ServerCommandSource (net.minecraft.server.command.ServerCommandSource), enough for this mod to run.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.server.MinecraftServer;

public class class_2168 implements class_2172 {
    final MinecraftServer server;
    private final class_3222 player;
    private final int level;

    public class_2168(MinecraftServer server, class_3222 player, int level) {
        this.server = server;
        this.player = player;
        this.level = level;
    }

    @Override public boolean method_9259(int level) { return this.level >= level; }
    public class_3222 method_44023() { return player; }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    /**
     * Without a player the message is dropped, while Minecraft sends it to the source's own
     * output, such as the console.
     */
    public void method_45068(class_2561 message) { if (player != null) player.method_7353(message, false); }
    public void method_9213(class_2561 message) { method_45068(class_2561.method_43470("").method_10852(message).method_27692(class_124.field_1061)); }
}

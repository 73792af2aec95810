// Stand-in for Minecraft's CommandManager (net.minecraft.server.command.CommandManager), enough for this mod to run.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

public class class_2170 {
    public final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    // Host: the vanilla /reload, which reloads the loot tables (each passed through LootTableEvents.MODIFY again).
    public class_2170() {
        dispatcher.register(method_9247("reload").requires(s -> s.method_9259(2)).executes(ctx -> {
            ctx.getSource().method_45068(class_2561.method_43470("Reloading!"));
            ctx.getSource().server.lootManager.load();
            return 1;
        }));
    }

    public static LiteralArgumentBuilder<class_2168> method_9247(String name) { return LiteralArgumentBuilder.literal(name); }

    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }
}

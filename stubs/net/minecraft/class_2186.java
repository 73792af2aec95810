// Stand-in for Minecraft's EntityArgumentType (net.minecraft.command.argument.EntityArgumentType), enough for this mod to run.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.concurrent.CompletableFuture;

public class class_2186 implements ArgumentType<String> {
    public static class_2186 method_9305() { return new class_2186(); }

    /**
     * Reads only an unquoted name of 1 to 16 characters, whereas Minecraft's version also parses
     * selectors and UUIDs.
     */
    @Override public String parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String name = reader.readUnquotedString();
        if (name.isEmpty() || name.length() > 16) throw new CommandSyntaxException("Invalid name or UUID", reader.getString(), start);
        return name;
    }

    @Override public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        if (context.getSource() instanceof class_2168 source)
            for (class_3222 p : source.server.method_3760().method_14571()) {
                String name = p.method_5477().getString();
                if (name.toLowerCase().startsWith(builder.getRemaining().toLowerCase())) builder.suggest(name);
            }
        return builder.buildFuture();
    }

    public static class_3222 method_9315(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        String wanted = context.getArgument(name, String.class);
        for (class_3222 p : context.getSource().server.method_3760().method_14571())
            if (p.method_5477().getString().equalsIgnoreCase(wanted)) return p;
        throw new CommandSyntaxException("No player was found");
    }
}

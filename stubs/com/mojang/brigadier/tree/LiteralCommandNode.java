// Stand-in for Brigadier's LiteralCommandNode (com.mojang.brigadier.tree.LiteralCommandNode): a fixed word.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement, CommandNode<S> redirect) {
        super(command, requirement, redirect);
        this.literal = literal;
    }

    @Override
    public String getName() {
        return literal;
    }

    @Override
    public void parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException {
        String text = reader.getString();
        int start = reader.getCursor(), end = start + literal.length();
        if (!text.startsWith(literal, start) || end < text.length() && text.charAt(end) != ' ')
            throw new CommandSyntaxException("Expected literal " + literal, text, start);
        // A match records nothing here, whereas Brigadier adds this node and its text range to the
        // context builder.
        reader.setCursor(end);
    }

    @Override
    public CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        if (literal.toLowerCase(Locale.ROOT).startsWith(builder.getRemaining().toLowerCase(Locale.ROOT))) builder.suggest(literal);
        return builder.buildFuture();
    }
}

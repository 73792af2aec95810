// Stand-in for Brigadier's CommandDispatcher (com.mojang.brigadier.CommandDispatcher): registers, parses, runs and completes commands.
package com.mojang.brigadier;

import com.mojang.brigadier.ParseResults.Parsed;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    static final String UNKNOWN_COMMAND = "Unknown or incomplete command, see below for error";
    static final String UNKNOWN_ARGUMENT = "Incorrect argument for command";
    static final String EXPECTED_SEPARATOR = "Expected whitespace to end one argument, but found trailing data";

    private final CommandNode<S> root = new LiteralCommandNode<>("", null, s -> true, null);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public ParseResults<S> parse(String input, S source) {
        return parseNodes(root, new StringReader(input), source, new LinkedHashMap<>(), List.of());
    }

    // Tries every child the source may use (literals first) and keeps the best parse; the first full, runnable one wins.
    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments,
                                       List<Parsed<S>> nodes) {
        String input = reader.getString();
        int start = reader.getCursor();
        ParseResults<S> best = null;
        List<CommandSyntaxException> errors = new ArrayList<>();
        for (boolean literals : new boolean[]{true, false}) {
            for (CommandNode<S> child : node.getChildren()) {
                // Every literal and then every argument child is tried here, whereas Brigadier
                // tries only the literal whose name equals the next word when one exists, and
                // otherwise only the arguments.
                if (child instanceof LiteralCommandNode != literals || !child.canUse(source)) continue;
                StringReader r = new StringReader(input);
                r.setCursor(start);
                Map<String, Object> args = new LinkedHashMap<>(arguments);
                try {
                    child.parse(r, args);
                    if (r.canRead() && r.peek() != ' ') throw new CommandSyntaxException(EXPECTED_SEPARATOR, input, r.getCursor());
                } catch (CommandSyntaxException e) {
                    if (!literals) errors.add(e);
                    continue;
                }
                List<Parsed<S>> parsed = new ArrayList<>(nodes);
                parsed.add(new Parsed<>(child, start, r.getCursor()));
                ParseResults<S> result;
                if (r.canRead(2)) {
                    r.skip();
                    result = parseNodes(next(child), r, source, args, parsed);
                } else {
                    result = new ParseResults<>(source, input, args, parsed, child.getCommand(), r.getCursor(), null);
                }
                if (best == null || result.score() > best.score()) best = result;
                // Returns at the first full runnable parse, and a later child wins only with a
                // strictly higher score, while Brigadier parses every candidate and sorts them,
                // preferring input read to the end and then parses without errors.
                if (best.score() == input.length() + 2) return best;
            }
        }
        return best != null ? best
                : new ParseResults<>(source, input, arguments, nodes, null, start, errors.size() == 1 ? errors.get(0) : null);
    }

    private static <S> CommandNode<S> next(CommandNode<S> node) {
        return node.getRedirect() != null ? node.getRedirect() : node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.cursor < parse.input.length()) {
            if (parse.error != null) throw parse.error;
            throw new CommandSyntaxException(parse.nodes.isEmpty() ? UNKNOWN_COMMAND : UNKNOWN_ARGUMENT, parse.input, parse.cursor);
        }
        if (parse.command == null) throw new CommandSyntaxException(UNKNOWN_COMMAND, parse.input, parse.cursor);
        return parse.command.run(new CommandContext<>(parse.source, parse.arguments));
    }

    // Completes the word at the end of the input: the children of the node before it, as the source can see them.
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        int cursor = parse.input.length(), n = parse.nodes.size();
        CommandNode<S> parent = root;
        int start = 0;
        if (n > 0) {
            Parsed<S> last = parse.nodes.get(n - 1);
            boolean inLast = last.end() >= cursor;
            parent = !inLast ? next(last.node()) : n > 1 ? next(parse.nodes.get(n - 2).node()) : root;
            start = inLast ? last.start() : last.end() + 1;
        }
        CommandContext<S> context = new CommandContext<>(parse.source, parse.arguments);
        List<CompletableFuture<Suggestions>> futures = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            if (!child.canUse(parse.source)) continue;
            try {
                futures.add(child.listSuggestions(context, new SuggestionsBuilder(parse.input, start)));
            } catch (CommandSyntaxException ignored) {
            }
        }
        return CompletableFuture.allOf(futures.toArray(new CompletableFuture[0])).thenApply(v -> Suggestions.create(
                futures.stream().flatMap(f -> f.join().getList().stream()).toList()));
    }
}

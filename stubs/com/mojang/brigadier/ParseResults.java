// Stand-in for Brigadier's ParseResults (com.mojang.brigadier.ParseResults): how far a command text parsed, and into what.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.util.List;
import java.util.Map;

public class ParseResults<S> {
    record Parsed<S>(CommandNode<S> node, int start, int end) {
    }

    final S source;
    final String input;
    final Map<String, Object> arguments;
    final List<Parsed<S>> nodes;
    final Command<S> command;
    final int cursor;
    final CommandSyntaxException error;

    ParseResults(S source, String input, Map<String, Object> arguments, List<Parsed<S>> nodes, Command<S> command,
                 int cursor, CommandSyntaxException error) {
        this.source = source;
        this.input = input;
        this.arguments = arguments;
        this.nodes = nodes;
        this.command = command;
        this.cursor = cursor;
        this.error = error;
    }

    // Better parses reach further; reading everything beats stopping early, and a runnable end beats an incomplete one.
    int score() {
        return cursor < input.length() ? cursor : input.length() + (command == null ? 1 : 2);
    }
}

// Stand-in for Brigadier's CommandSyntaxException (com.mojang.brigadier.exceptions.CommandSyntaxException).
package com.mojang.brigadier.exceptions;

/**
 * Brigadier's version takes an exception type and a Message; this one takes plain strings.
 */
public class CommandSyntaxException extends Exception {
    private final String message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    // With the command text and the position where reading failed, shown as "...text<--[HERE]".
    public CommandSyntaxException(String message, String input, int cursor) {
        super(message);
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    @Override
    public String getMessage() {
        if (input == null) return message;
        int end = Math.min(input.length(), cursor);
        return message + " at position " + cursor + ": " + (end > 10 ? "..." : "")
                + input.substring(Math.max(0, end - 10), end) + "<--[HERE]";
    }
}

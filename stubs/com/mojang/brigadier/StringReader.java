// Stand-in for Brigadier's StringReader (com.mojang.brigadier.StringReader): a cursor over the command text.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.IntPredicate;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public String getRemaining() {
        return string.substring(cursor);
    }

    public boolean canRead(int length) {
        return cursor + length <= string.length();
    }

    public boolean canRead() {
        return canRead(1);
    }

    public char peek() {
        return string.charAt(cursor);
    }

    public void skip() {
        cursor++;
    }

    private String readWhile(IntPredicate allowed) {
        int start = cursor;
        while (canRead() && allowed.test(peek())) skip();
        return string.substring(start, cursor);
    }

    // Letters, digits and _-.+, as Brigadier allows in an unquoted word.
    public String readUnquotedString() {
        return readWhile(c -> c < 128 && Character.isLetterOrDigit(c) || "_-.+".indexOf(c) >= 0);
    }

    public int readInt() throws CommandSyntaxException {
        int start = cursor;
        String number = readWhile(c -> c >= '0' && c <= '9' || c == '-' || c == '.');
        if (number.isEmpty()) throw new CommandSyntaxException("Expected integer", string, cursor);
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            cursor = start;
            throw new CommandSyntaxException("Invalid integer '" + number + "'", string, cursor);
        }
    }
}

// Stand-in for Brigadier's IntegerArgumentType (com.mojang.brigadier.arguments.IntegerArgumentType): an int within bounds.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class IntegerArgumentType implements ArgumentType<Integer> {
    private final int minimum;
    private final int maximum;

    private IntegerArgumentType(int minimum, int maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static IntegerArgumentType integer(int min, int max) {
        return new IntegerArgumentType(min, max);
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }

    @Override
    public Integer parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        int result = reader.readInt();
        String problem = result < minimum ? "less than " + minimum : result > maximum ? "more than " + maximum : null;
        if (problem == null) return result;
        reader.setCursor(start);
        throw new CommandSyntaxException("Integer must not be " + problem + ", found " + result, reader.getString(), start);
    }
}

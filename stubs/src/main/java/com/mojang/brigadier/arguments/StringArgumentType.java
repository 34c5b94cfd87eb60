/* Stand-in for Mojang's Brigadier (not served here): not the real library; it carries only what the mod and the example host call. */
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {
    /** A single word of the characters an unquoted string may hold. */
    public static StringArgumentType word() { return new StringArgumentType(); }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(String token) throws CommandSyntaxException {
        if (!token.matches("[0-9A-Za-z_.+-]+")) throw new CommandSyntaxException("Expected a word, found '" + token + "'");
        return token;
    }
}

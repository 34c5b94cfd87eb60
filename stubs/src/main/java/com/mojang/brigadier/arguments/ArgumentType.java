/* Stand-in for Mojang's Brigadier (not served here): not the real library; it carries only what the mod and the example host call. */
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Parses one space-free token of the command line into the argument's value. */
public interface ArgumentType<T> {
    T parse(String token) throws CommandSyntaxException;
}

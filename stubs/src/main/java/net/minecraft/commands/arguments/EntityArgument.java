/* Stand-in for Minecraft 1.20.1 (not served here): not the real game; it carries only the names the mod and the example host call. */
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

/** Players by name, or the selectors @a (all), @s (the source) and @p (the source, else the first). */
public class EntityArgument implements ArgumentType<String> {
    /** players */
    public static EntityArgument m_91470_() { return new EntityArgument(); }

    /** getPlayers */
    public static Collection<ServerPlayer> m_91477_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String selector = context.getArgument(name, String.class);
        List<ServerPlayer> online = context.getSource().m_81377_().players;
        ServerPlayer self = null;
        try {
            self = context.getSource().m_81375_();
        } catch (CommandSyntaxException e) {
            // the console is no player
        }
        List<ServerPlayer> found = switch (selector) {
            case "@a" -> online;
            case "@s" -> self == null ? List.of() : List.of(self);
            case "@p" -> self != null ? List.of(self) : online.isEmpty() ? List.of() : List.of(online.get(0));
            default -> online.stream().filter(p -> p.name.equalsIgnoreCase(selector)).toList();
        };
        if (found.isEmpty()) throw new CommandSyntaxException("No player was found");
        return found;
    }

    @Override
    public String parse(String token) throws CommandSyntaxException {
        if (token.startsWith("@") && !token.matches("@[asp]")) throw new CommandSyntaxException("Unknown selector type '" + token + "'");
        if (!token.matches("@[asp]|\\w{1,16}")) throw new CommandSyntaxException("Invalid name or UUID");
        return token;
    }
}

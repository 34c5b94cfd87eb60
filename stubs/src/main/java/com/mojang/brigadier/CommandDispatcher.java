/* Stand-in for Mojang's Brigadier (not served here): not the real library; it carries only what the mod and the example host call. */
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses a command line (without its "/") word by word against the registered tree. A node whose
 * requirement fails for the source is not there for it; a literal that matches is taken before
 * any argument.
 */
public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    /**
     * Stores the builder itself and returns it, whereas Brigadier builds a node, merges it with
     * any root literal of the same name and returns that node; here a second registration of a
     * name is shadowed by the first in match.
     */
    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
        return command;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        String[] words = input.split(" ", -1);
        ArgumentBuilder<S, ?> node = walk(words, words.length, source, arguments);
        if (node.command == null) throw new CommandSyntaxException("Unknown or incomplete command");
        return node.command.run(new CommandContext<>(source, arguments));
    }

    /** What may follow the input's last, partly typed word. */
    @SuppressWarnings("unchecked")
    public List<String> getCompletions(String input, S source) {
        Map<String, Object> arguments = new HashMap<>();
        String[] words = input.split(" ", -1);
        String last = words[words.length - 1];
        List<String> result = new ArrayList<>();
        try {
            List<ArgumentBuilder<S, ?>> options = words.length == 1 ? roots : walk(words, words.length - 1, source, arguments).children;
            for (ArgumentBuilder<S, ?> child : options) {
                if (!child.requirement.test(source)) continue;
                // This prefix test is case-sensitive, while Brigadier's literal suggestions
                // compare both sides lower-cased.
                if (child instanceof LiteralArgumentBuilder && child.getName().startsWith(last)) {
                    result.add(child.getName());
                } else if (child instanceof RequiredArgumentBuilder && ((RequiredArgumentBuilder<S, ?>) child).suggestionsProvider != null) {
                    result.addAll(((RequiredArgumentBuilder<S, ?>) child).suggestionsProvider.getSuggestions(new CommandContext<>(source, arguments),
                            new SuggestionsBuilder(input, input.length() - last.length())).join().getList());
                }
            }
        } catch (CommandSyntaxException e) {
            // nothing can follow a line that does not parse
        }
        return result;
    }

    private ArgumentBuilder<S, ?> walk(String[] words, int count, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        List<ArgumentBuilder<S, ?>> level = roots;
        ArgumentBuilder<S, ?> node = null;
        for (int i = 0; i < count; i++) {
            node = match(level, words[i], source, arguments);
            level = node.children;
        }
        if (node == null) throw new CommandSyntaxException("Unknown or incomplete command");
        return node;
    }

    private ArgumentBuilder<S, ?> match(List<ArgumentBuilder<S, ?>> level, String word, S source,
                                        Map<String, Object> arguments) throws CommandSyntaxException {
        for (ArgumentBuilder<S, ?> child : level) {
            if (child instanceof LiteralArgumentBuilder && child.getName().equals(word) && child.requirement.test(source)) return child;
        }
        CommandSyntaxException failure = null;
        // The first argument that parses wins here, while Brigadier parses all of them and picks
        // the best result.
        for (ArgumentBuilder<S, ?> child : level) {
            if (child instanceof RequiredArgumentBuilder && child.requirement.test(source)) {
                try {
                    arguments.put(child.getName(), child.parse(word));
                    return child;
                } catch (CommandSyntaxException e) {
                    failure = e;
                }
            }
        }
        throw failure != null ? failure : new CommandSyntaxException("Unknown or incomplete command");
    }
}

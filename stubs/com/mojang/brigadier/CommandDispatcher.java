// Stand-in for Brigadier's CommandDispatcher (not the game's code): keeps the registered trees, parses and runs a typed command line and completes a partly typed one.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommandDispatcher<S> {
    static final String UNKNOWN = "Unknown or incomplete command, see below for error";
    static final String INCORRECT = "Incorrect argument for command";
    /**
     * Splitting on whitespace means no argument can ever span a space in this stub, unlike
     * Brigadier, whose argument types read from the line themselves and can take quoted or greedy
     * text.
     */
    private static final Pattern TOKEN = Pattern.compile("\\S+");
    private final List<LiteralArgumentBuilder<S>> roots = new ArrayList<>();

    /**
     * Replacing the whole tree drops the earlier branches, while Brigadier merges a same-named
     * literal into the existing node and keeps the children of both.
     */
    public void register(LiteralArgumentBuilder<S> command) {
        // A second registration of the same name replaces the first.
        roots.removeIf(root -> root.getLiteral().equals(command.getLiteral()));
        roots.add(command);
    }

    /** Parses the whole line first (literals, then arguments, skipping nodes the source may not see); runs nothing on an error. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new LinkedHashMap<>();
        List<? extends ArgumentBuilder<S, ?>> children = roots;
        ArgumentBuilder<S, ?> node = null;
        Matcher token = TOKEN.matcher(input);
        while (token.find()) {
            ArgumentBuilder<S, ?> next;
            try {
                next = match(children, token.group(), source, arguments);
            } catch (CommandSyntaxException e) {
                throw new CommandSyntaxException(e.getRawMessage(), input, token.start());
            }
            if (next == null) {
                throw new CommandSyntaxException(node == null ? UNKNOWN : INCORRECT, input, token.end());
            }
            node = next;
            children = next.getArguments();
        }
        if (node == null || node.getCommand() == null) throw new CommandSyntaxException(UNKNOWN, input, input.length());
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** What the chat offers on Tab for the last, partly typed word: matching literals and the arguments' suggestions. */
    @SuppressWarnings("unchecked")
    public List<String> complete(String input, S source) {
        int start = input.lastIndexOf(' ') + 1;
        Map<String, Object> arguments = new LinkedHashMap<>();
        List<? extends ArgumentBuilder<S, ?>> children = roots;
        List<String> found = new ArrayList<>();
        try {
            Matcher token = TOKEN.matcher(input.substring(0, start));
            while (token.find()) {
                ArgumentBuilder<S, ?> next = match(children, token.group(), source, arguments);
                if (next == null) return found;
                children = next.getArguments();
            }
            String partial = input.substring(start);
            for (ArgumentBuilder<S, ?> child : children) {
                if (!child.getRequirement().test(source)) continue;
                if (child instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().startsWith(partial)) {
                    found.add(literal.getLiteral());
                } else if (child instanceof RequiredArgumentBuilder<?, ?> argument && argument.getSuggestionsProvider() != null) {
                    found.addAll(((SuggestionProvider<S>) argument.getSuggestionsProvider())
                            .getSuggestions(new CommandContext<>(source, arguments), new SuggestionsBuilder(partial)).join().list());
                }
            }
        } catch (CommandSyntaxException e) {
            found.clear();
        }
        return found;
    }

    // The child a word goes to: a literal of that name first, then the first argument that parses it; null when none.
    private ArgumentBuilder<S, ?> match(List<? extends ArgumentBuilder<S, ?>> children, String word, S source,
            Map<String, Object> arguments) throws CommandSyntaxException {
        CommandSyntaxException failure = null;
        for (ArgumentBuilder<S, ?> child : children) {
            if (child instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().equals(word)
                    && child.getRequirement().test(source)) {
                return child;
            }
        }
        for (ArgumentBuilder<S, ?> child : children) {
            if (child instanceof RequiredArgumentBuilder<?, ?> argument && child.getRequirement().test(source)) {
                try {
                    arguments.put(argument.getName(), argument.getType().parse(word));
                    return child;
                } catch (CommandSyntaxException e) {
                    if (failure == null) failure = e;
                }
            }
        }
        if (failure != null) throw failure;
        return null;
    }
}

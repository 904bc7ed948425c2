// Stand-in for Mojang's Brigadier: the command tree, running and completing commands split on spaces.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", source -> true, null);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /**
     * Input is split on single spaces and the first usable child that parses each word wins,
     * whereas Brigadier reads quoted arguments and prefers a literal that matches the word.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = walk(input.split(" ", -1), source, arguments);
        if (node.getCommand() == null)
            throw new CommandSyntaxException("Incomplete command: " + input);
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** Completions for the last (possibly empty) word, after the complete words before it. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        int cut = input.lastIndexOf(' ');
        Map<String, Object> arguments = new HashMap<>();
        List<Suggestion> result = new ArrayList<>();
        try {
            CommandNode<S> node = cut < 0 ? root : walk(input.substring(0, cut).split(" ", -1), source, arguments);
            CommandContext<S> context = new CommandContext<>(source, arguments);
            for (CommandNode<S> child : node.getChildren()) {
                if (!child.canUse(source))
                    continue;
                SuggestionsBuilder builder = new SuggestionsBuilder(input.substring(cut + 1));
                String prefix = builder.getRemaining().toLowerCase(Locale.ROOT);
                // Every child's suggestions, custom providers included, are filtered here by
                // case-insensitive prefix, whereas Brigadier leaves that filtering to literal
                // nodes and to the providers themselves.
                for (Suggestion suggestion : child.listSuggestions(context, builder).join().getList())
                    if (suggestion.getText().toLowerCase(Locale.ROOT).startsWith(prefix))
                        result.add(suggestion);
            }
        } catch (CommandSyntaxException e) {
            // a word before the last matches nothing: no completions
        }
        return CompletableFuture.completedFuture(new Suggestions(result));
    }

    private CommandNode<S> walk(String[] words, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        CommandNode<S> node = root;
        for (String word : words) {
            CommandNode<S> next = null;
            for (CommandNode<S> child : node.getChildren()) {
                if (child.canUse(source) && child.parse(word, arguments)) {
                    next = child;
                    break;
                }
            }
            if (next == null)
                throw new CommandSyntaxException("Unknown command or argument: '" + word + "'");
            node = next;
        }
        return node;
    }
}

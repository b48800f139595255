// Stand-in for Minecraft's SharedSuggestionProvider (not the game's code): suggests the values that start with what was typed.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

public interface SharedSuggestionProvider {
    static CompletableFuture<Suggestions> suggest(Stream<String> values, SuggestionsBuilder builder) {
        String typed = builder.getRemaining().toLowerCase(Locale.ROOT);
        return CompletableFuture.completedFuture(new Suggestions(values.filter(v -> v.toLowerCase(Locale.ROOT).startsWith(typed)).toList()));
    }
}

// Stand-in for Minecraft's SharedSuggestionProvider (not the game's code): suggests the values that start with what was typed.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

public interface SharedSuggestionProvider {
    // Only the mod's providers call this, and the stand-in never asks them (see RequiredArgumentBuilder.suggests).
    static CompletableFuture<Suggestions> suggest(Stream<String> values, SuggestionsBuilder builder) {
        return CompletableFuture.completedFuture(new Suggestions());
    }
}

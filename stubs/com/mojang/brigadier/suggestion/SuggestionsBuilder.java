// Stand-in for Brigadier's SuggestionsBuilder (not the game's code): collects completions for the word typed so far.
package com.mojang.brigadier.suggestion;

public final class SuggestionsBuilder {
}

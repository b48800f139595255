// Stand-in for Brigadier's SuggestionsBuilder (not the game's code): the word typed so far, to complete.
package com.mojang.brigadier.suggestion;

public final class SuggestionsBuilder {
    private final String remaining;

    public SuggestionsBuilder(String remaining) {
        this.remaining = remaining;
    }

    public String getRemaining() { return remaining; }
}

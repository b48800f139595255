// Stand-in for Brigadier's Suggestions (not the game's code): the completions offered for a partly typed word.
package com.mojang.brigadier.suggestion;

public final class Suggestions {
}

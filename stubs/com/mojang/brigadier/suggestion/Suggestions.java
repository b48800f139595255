// Stand-in for Brigadier's Suggestions (not the game's code): the completions offered for a partly typed word.
package com.mojang.brigadier.suggestion;

import java.util.List;

public record Suggestions(List<String> list) {
}

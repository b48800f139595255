// Stand-in for Minecraft's PlainTextContents (not the game's code): the text of a literal chat component.
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

public record PlainTextContents(String text) implements ComponentContents {
}

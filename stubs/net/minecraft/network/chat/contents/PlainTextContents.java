// Stand-in for Minecraft's PlainTextContents (not the game's code): the contents of literal text.
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

public interface PlainTextContents extends ComponentContents {
    String text();

    static PlainTextContents create(String text) { return () -> text; }
}

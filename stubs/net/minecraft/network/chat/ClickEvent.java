// Stand-in for Minecraft's ClickEvent (not the game's code): what clicking a piece of text does; only book page links.
package net.minecraft.network.chat;

public interface ClickEvent {
    record ChangePage(int page) implements ClickEvent {
    }
}

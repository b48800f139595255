// Stand-in for Minecraft's ComponentContents (not the game's code): what a chat component holds before its style and siblings.
package net.minecraft.network.chat;

public interface ComponentContents {
}

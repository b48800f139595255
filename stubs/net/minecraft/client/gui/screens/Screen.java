// Stand-in for Minecraft's Screen (not the game's code): an open menu; the stand-in has no GUI, so it holds nothing.
package net.minecraft.client.gui.screens;

public class Screen {
}

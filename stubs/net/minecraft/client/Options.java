// Stand-in for Minecraft's Options (not the game's code): the client options the mod touches.
package net.minecraft.client;

public class Options {
    public boolean hideGui;
}

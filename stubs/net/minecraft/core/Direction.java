// Stand-in for Minecraft's Direction (not the game's code): the six block faces.
package net.minecraft.core;

public enum Direction {
    SOUTH
}

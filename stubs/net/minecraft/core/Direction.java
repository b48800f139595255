// Stand-in for Minecraft's Direction (not the game's code): the block face an item frame hangs on.
package net.minecraft.core;

public enum Direction {
    SOUTH
}

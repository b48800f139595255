// Stand-in for Minecraft's Tag (not the game's code): the supertype of stored data tags.
package net.minecraft.nbt;

public interface Tag {
    Tag copy();
}

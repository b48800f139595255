// Stand-in for Minecraft's Recipe (not the game's code): a loaded recipe; the stand-in does not craft.
package net.minecraft.world.item.crafting;

public interface Recipe<T> {
}

// Stand-in for Minecraft's FileToIdConverter (not the game's code): the data directory and file extension a reload listener reads.
package net.minecraft.resources;

public record FileToIdConverter(String directory, String extension) {
}

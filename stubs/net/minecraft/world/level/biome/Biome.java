// Stand-in for Minecraft's Biome (not the game's code): a biome, known through its Holder key.
package net.minecraft.world.level.biome;

public final class Biome {
}

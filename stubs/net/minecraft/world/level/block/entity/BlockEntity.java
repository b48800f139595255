// Stand-in for Minecraft's BlockEntity (not the game's code): extra data kept at one block position.
package net.minecraft.world.level.block.entity;

public class BlockEntity {
}

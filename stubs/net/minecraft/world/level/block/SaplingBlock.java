// Stand-in for Minecraft's SaplingBlock (not the game's code): a sapling; the stand-in does not grow it.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class SaplingBlock extends Block {
    public SaplingBlock(BlockBehaviour.Properties properties) { super(properties); }
}

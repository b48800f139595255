// Stand-in for Minecraft's BlockBehaviour (not the game's code): the base of Block, holding the block's registry key.
package net.minecraft.world.level.block.state;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;

public abstract class BlockBehaviour {
    protected final ResourceKey<Block> key;

    protected BlockBehaviour(BlockBehaviour.Properties properties) {
        if (properties.key == null) throw new NullPointerException("Block id not set");
        this.key = properties.key;
    }

    public static class Properties {
        private ResourceKey<Block> key;

        public static Properties of() { return new Properties(); }

        public Properties setId(ResourceKey<Block> key) { this.key = key; return this; }
    }
}

// Stand-in for Minecraft's BlockState (not the game's code): a block as placed; the stand-in has one state per block.
package net.minecraft.world.level.block.state;

import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

import java.util.Set;

public final class BlockState {
    private static final Set<String> AIR = Set.of("air", "cave_air", "void_air");
    // Vanilla blocks that another block may be placed into.
    private static final Set<String> REPLACEABLE = Set.of("air", "cave_air", "void_air", "water", "lava", "fire", "snow", "vine",
            "short_grass", "tall_grass", "fern", "large_fern", "dead_bush");

    private final Block block;

    public BlockState(Block block) { this.block = block; }

    public Block getBlock() { return block; }

    public boolean is(Block block) { return this.block == block; }

    public boolean is(TagKey<Block> tag) { return BlockTags.contains(tag, block); }

    public boolean isAir() { return block.id().getNamespace().equals("minecraft") && AIR.contains(block.id().getPath()); }

    public boolean canBeReplaced() {
        return block.id().getNamespace().equals("minecraft") && REPLACEABLE.contains(block.id().getPath());
    }
}

// Stand-in for Minecraft's Block (not the game's code): a block kind: its id, its (single) default state and its name.
package net.minecraft.world.level.block;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour {
    public static final int UPDATE_CLIENTS = 2;

    private final BlockState defaultState = new BlockState(this);

    public Block(BlockBehaviour.Properties properties) { super(properties); }

    public Identifier id() { return key.identifier(); }

    public BlockState defaultBlockState() { return defaultState; }

    public String getDescriptionId() { return "block." + id().getNamespace() + "." + id().getPath().replace('/', '.'); }

    public MutableComponent getName() { return Component.translatable(getDescriptionId()); }

    @Override
    public String toString() { return "Block{" + id() + "}"; }
}

// Stand-in for Minecraft's ItemFrame (not the game's code): a hanging frame showing one stack.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemFrame extends Entity {
    private Direction direction = Direction.SOUTH;
    private ItemStack item = ItemStack.EMPTY;

    public ItemFrame(EntityType<? extends ItemFrame> type, Level level) {
        super(type, level);
    }

    public ItemFrame(Level level, BlockPos pos, Direction facing) {
        this(EntityType.ITEM_FRAME, level);
        this.direction = facing;
        setPos(pos.getX() + 0.5, pos.getY() + 0.25, pos.getZ() + 0.5);
    }

    public ItemStack getItem() { return item; }

    public void setItem(ItemStack stack, boolean updateNeighbours) { this.item = stack.copy(); }

    // A hanging entity does not fall.
    @Override
    public boolean isNoGravity() { return true; }

}

// Stand-in for Minecraft's ItemFrame (not the game's code): a hanging frame showing one stack.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemFrame extends Entity {
    public ItemFrame(EntityType<? extends ItemFrame> type, Level level) {
        super(type, level);
    }

    public ItemFrame(Level level, BlockPos pos, Direction facing) {
        this(EntityType.ITEM_FRAME, level);
        setPos(pos.getX() + 0.5, pos.getY() + 0.25, pos.getZ() + 0.5);
    }

    // Nothing shows or reads what a frame holds.
    public void setItem(ItemStack stack, boolean updateNeighbours) {}

    // A hanging entity does not fall.
    @Override
    public boolean isNoGravity() { return true; }

}

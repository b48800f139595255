// Stand-in for Minecraft's ItemEntity (not the game's code): a dropped stack lying in the world.
package net.minecraft.world.entity.item;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        this.item = stack;
    }

    public ItemStack getItem() { return item; }

    @Override
    public Component getName() { return hasCustomName() ? super.getName() : item.getHoverName(); }

    @Override
    public void tick() {
        super.tick();
        // Only empty stacks are removed here, whereas the game also despawns an item after five
        // minutes, merges nearby stacks and lets players pick it up.
        if (item.isEmpty()) discard();
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        output.putValue("Item", item.copy());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        item = input.getValue("Item", ItemStack.class).map(ItemStack::copy).orElse(ItemStack.EMPTY);
    }
}

// Stand-in for Minecraft's Inventory (not the game's code): 36 slots, slot 0 is the main hand, and an offhand slot.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    private static final int SIZE = 36;
    public final List<ItemStack> items = Arrays.asList(new ItemStack[SIZE]);
    public final List<ItemStack> offhand = Arrays.asList(ItemStack.EMPTY);
    /**
     * Nothing here changes it, so the main hand stays slot 0, whereas the game lets the player
     * choose any hotbar slot.
     */
    private int selected;

    public Inventory() {
        items.replaceAll(slot -> ItemStack.EMPTY);
    }

    public int getContainerSize() { return SIZE; }

    public ItemStack getItem(int slot) { return items.get(slot); }

    public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }

    public int getSelectedSlot() { return selected; }

    public ItemStack getSelectedItem() { return items.get(selected); }

    public boolean contains(Predicate<ItemStack> predicate) {
        for (ItemStack stack : items) {
            if (!stack.isEmpty() && predicate.test(stack)) return true;
        }
        return false;
    }

    /** Moves in what fits, equal stacks first; true when none is left. */
    public boolean add(ItemStack stack) {
        // The offhand is skipped here, though the game also tops it up.
        for (int i = 0; i < SIZE && !stack.isEmpty(); i++) {
            ItemStack slot = items.get(i);
            if (!slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, stack)) {
                int moved = Math.min(stack.getCount(), slot.getMaxStackSize() - slot.getCount());
                if (moved > 0) {
                    slot.grow(moved);
                    stack.grow(-moved);
                }
            }
        }
        for (int i = 0; i < SIZE && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                int moved = Math.min(stack.getCount(), stack.getMaxStackSize());
                ItemStack part = stack.copy();
                part.setCount(moved);
                items.set(i, part);
                stack.grow(-moved);
            }
        }
        return stack.isEmpty();
    }
}

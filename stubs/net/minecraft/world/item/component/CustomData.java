// Stand-in for Minecraft's CustomData (not the game's code): a stack's free-form NBT, kept as a private copy.
package net.minecraft.world.item.component;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public final class CustomData {
    public static final CustomData EMPTY = new CustomData(new CompoundTag());

    private final CompoundTag tag;

    private CustomData(CompoundTag tag) { this.tag = tag; }

    public static void set(DataComponentType<CustomData> type, ItemStack stack, CompoundTag tag) {
        // An empty tag is stored too, whereas the game removes the component instead.
        stack.set(type, new CustomData(tag.copy()));
    }

    public boolean isEmpty() { return tag.isEmpty(); }

    public CompoundTag copyTag() { return tag.copy(); }

    @Override
    public boolean equals(Object o) { return o instanceof CustomData other && tag.equals(other.tag); }

    @Override
    public int hashCode() { return tag.hashCode(); }
}

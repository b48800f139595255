/*
 * Reads and writes a stack's custom data component. root hands out a copy, so edits to it, or to a
 * child from getOrCreate, reach the stack only through set or setRoot.
 */
package dev.milavia.wardensofthewilds.compat;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/**
 * Small item NBT helpers on top of the custom data component.
 */
public final class StackData {
    private StackData() {
    }

    public static boolean hasTag(ItemStack stack) {
        return !stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).isEmpty();
    }

    public static CompoundTag root(ItemStack stack) {
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    }

    public static boolean contains(ItemStack stack, String key) {
        return root(stack).contains(key);
    }

    public static CompoundTag getOrCreate(ItemStack stack, String key) {
        CompoundTag root = root(stack);
        // A missing key yields a fresh empty tag that is not stored until it is passed to set.
        return root.getCompound(key).orElseGet(CompoundTag::new);
    }

    public static void set(ItemStack stack, String key, CompoundTag child) {
        CompoundTag root = root(stack);
        root.put(key, child);
        // Writes back the whole copied root with the child added, replacing the stack's previous
        // custom data.
        CustomData.set(DataComponents.CUSTOM_DATA, stack, root);
    }

    public static void setRoot(ItemStack stack, CompoundTag root) {
        CustomData.set(DataComponents.CUSTOM_DATA, stack, root);
    }
}

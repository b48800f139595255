package dev.milavia.wardensofthewilds.util;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Hands items to a player without losing any.
 */
public final class ItemDelivery {
    private ItemDelivery() {
    }

    /**
     * Whatever part of the stack does not fit in the inventory is dropped at the player.
     */
    public static void giveOrDrop(ServerPlayer player, ItemStack stack) {
        if (!player.addItem(stack) && !stack.isEmpty()) {
            player.drop(stack, false);
        }
    }
}

/*
 * Hands out Item and Block properties that are already set with the registry key of the entry
 * being built. withItem and withBlock store that key in a thread-local, run the factory, then
 * clear the key. So item() and block() succeed only when they are called from inside the factory
 * on the same thread. Anywhere else they throw IllegalStateException.
 */
package dev.milavia.wardensofthewilds.compat;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class IdAwareProperties {
    // Keys of the entries currently being constructed on this thread.
    private static final ThreadLocal<ResourceKey<Item>> ITEM_KEY = new ThreadLocal<>();
    /**
     * Kept separate from ITEM_KEY, so a block factory sees no item key and the reverse.
     */
    private static final ThreadLocal<ResourceKey<Block>> BLOCK_KEY = new ThreadLocal<>();

    public static Item.Properties item() {
        ResourceKey<Item> key = ITEM_KEY.get();
        if (key == null) {
            throw new IllegalStateException("Item properties requested outside registration");
        }
        // setId is called before the caller adds anything else, so the caller only adds its own
        // settings.
        return new Item.Properties().setId(key);
    }

    public static BlockBehaviour.Properties block() {
        ResourceKey<Block> key = BLOCK_KEY.get();
        if (key == null) {
            throw new IllegalStateException("Block properties requested outside registration");
        }
        return BlockBehaviour.Properties.of().setId(key);
    }

    static <T> T withItem(Identifier id, Supplier<? extends T> factory) {
        ITEM_KEY.set(ResourceKey.create(Registries.ITEM, id));
        try {
            return factory.get();
        } finally {
            // Cleared in finally, so a factory that throws leaves no key behind. A later call
            // outside registration then throws instead of reusing this key.
            ITEM_KEY.remove();
        }
    }

    static <T> T withBlock(Identifier id, Supplier<? extends T> factory) {
        BLOCK_KEY.set(ResourceKey.create(Registries.BLOCK, id));
        try {
            return factory.get();
        } finally {
            BLOCK_KEY.remove();
        }
    }

    private IdAwareProperties() {
    }
}

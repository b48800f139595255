/*
 * Wraps NeoForge's DeferredRegister so that each item or block factory runs inside the
 * thread-local scope of IdAwareProperties. Inside that scope, the factory can call
 * IdAwareProperties.item() or block() and get properties that already carry the entry's registry
 * key. Callers get an ordinary DeferredRegister from items or blocks and register suppliers as
 * usual.
 */
package dev.milavia.wardensofthewilds.compat;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class IdAwareDeferredRegister {
    public static DeferredRegister<Item> items(String namespace) {
        return new Items(namespace);
    }

    public static DeferredRegister<Block> blocks(String namespace) {
        return new Blocks(namespace);
    }

    private static final class Items extends DeferredRegister<Item> {
        private Items(String namespace) {
            super(Registries.ITEM, namespace);
        }

        @Override
        public <I extends Item> DeferredHolder<Item, I> register(String name, Supplier<? extends I> factory) {
            // Turns the plain supplier into the id-taking function form, so the key is known when
            // the factory runs, not when register is called.
            return super.register(name, id -> IdAwareProperties.withItem(id, factory));
        }
    }

    private static final class Blocks extends DeferredRegister<Block> {
        private Blocks(String namespace) {
            super(Registries.BLOCK, namespace);
        }

        @Override
        public <B extends Block> DeferredHolder<Block, B> register(String name, Supplier<? extends B> factory) {
            // Same as for items, but the key is built in the block registry.
            return super.register(name, id -> IdAwareProperties.withBlock(id, factory));
        }
    }

    private IdAwareDeferredRegister() {
    }
}

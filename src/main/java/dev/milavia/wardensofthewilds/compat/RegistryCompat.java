/*
 * Each builder attaches a ResourceKey built from the given mod id and path in the item or block
 * registry, so the properties carry their id before the Item or Block is constructed.
 */
package dev.milavia.wardensofthewilds.compat;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Builds item and block properties with their registry ids already set.
 */
public final class RegistryCompat {
    private RegistryCompat() {
    }

    public static Item.Properties itemProperties(String modId, String path) {
        return new Item.Properties().setId(ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath(modId, path)));
    }

    public static Item.Properties blockItemProperties(String modId, String path) {
        // The block item keeps the item registry id but builds its translation key with the block
        // prefix, so it shows the block's name.
        return itemProperties(modId, path).useBlockDescriptionPrefix();
    }

    public static BlockBehaviour.Properties blockProperties(String modId, String path) {
        return BlockBehaviour.Properties.of()
                .setId(ResourceKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath(modId, path)));
    }
}

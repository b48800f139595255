// Stand-in for Forge's IForgeRegistry (not the game's code): a Forge registry handle that knows its registry key.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public interface IForgeRegistry<V> {
    ResourceKey<Registry<V>> getRegistryKey();
}

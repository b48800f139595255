// Stand-in for Minecraft's LootContextParamSet (not the game's code): the values a kind of loot roll must be given.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

public record LootContextParamSet(Set<LootContextParam<?>> required) {
}

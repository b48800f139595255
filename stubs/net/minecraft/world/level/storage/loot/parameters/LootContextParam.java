// Stand-in for Minecraft's LootContextParam (not the game's code): the name of one value a loot roll may be given.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.Identifier;

public record LootContextParam<T>(Identifier name) {
}

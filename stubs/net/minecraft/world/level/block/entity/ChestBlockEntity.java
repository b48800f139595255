// Stand-in for Minecraft's ChestBlockEntity (not the game's code): a chest; keeps the loot table it will be filled from.
package net.minecraft.world.level.block.entity;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

public class ChestBlockEntity extends BlockEntity {
    private ResourceKey<LootTable> lootTable;

    public void setLootTable(ResourceKey<LootTable> table, long seed) { this.lootTable = table; }

    public ResourceKey<LootTable> getLootTable() { return lootTable; }
}

// Stand-in for Minecraft's ReloadableRegistries (not the game's code): the loot tables of data/<ns>/loot_table/, replaced on each data reload.
package net.minecraft.server;

import com.google.gson.JsonElement;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.storage.loot.LootTable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

public class ReloadableRegistries {
    private static final Logger LOGGER = LoggerFactory.getLogger(ReloadableRegistries.class);
    private Map<Identifier, LootTable> lootTables = Map.of();

    public void load(ResourceManager manager) {
        Map<Identifier, LootTable> loaded = new HashMap<>();
        for (Map.Entry<Identifier, JsonElement> file : manager.listJson("loot_table").entrySet()) {
            try {
                loaded.put(file.getKey(), LootTable.fromJson(file.getValue().getAsJsonObject()));
            } catch (RuntimeException e) {
                LOGGER.error("Couldn't load loot table {}: {}", file.getKey(), e.getMessage());
            }
        }
        lootTables = loaded;
        LOGGER.info("Loaded {} loot tables", loaded.size());
    }

    /** Never null: an unknown table is LootTable.EMPTY. */
    public LootTable getLootTable(ResourceKey<LootTable> key) {
        return lootTables.getOrDefault(key.identifier(), LootTable.EMPTY);
    }
}

// Stand-in for Minecraft's LootTable (not the game's code): rolls pools of weighted item entries, with set_count.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LootTable {
    public static final LootTable EMPTY = new LootTable(List.of(), List.of());

    private final List<Pool> pools;
    private final List<Range> counts;

    private LootTable(List<Pool> pools, List<Range> counts) { this.pools = pools; this.counts = counts; }

    /** A constant number or {type: minecraft:uniform, min, max}; rolled as an int, both ends included. */
    private record Range(int min, int max) {
        /**
         * Other number providers, such as minecraft:binomial or a constant written as an object,
         * throw here, though the game accepts them.
         */
        static Range of(JsonObject parent, String key) {
            JsonElement json = parent.get(key);
            if (json != null && json.isJsonPrimitive()) {
                return new Range(Math.round(json.getAsFloat()), Math.round(json.getAsFloat()));
            }
            JsonObject uniform = GsonHelper.getAsJsonObject(parent, key);
            if (!GsonHelper.getAsString(uniform, "type").equals("minecraft:uniform")) {
                throw new IllegalArgumentException("Unsupported number provider " + uniform.get("type"));
            }
            return new Range(Math.round(GsonHelper.getAsFloat(uniform, "min", 0)), Math.round(GsonHelper.getAsFloat(uniform, "max", 0)));
        }

        int roll(RandomSource random) {
            return max <= min ? min : min + random.nextInt(max - min + 1);
        }
    }

    /** item is null for a minecraft:empty entry; quality adds luck times itself to the weight. */
    private record Entry(Identifier item, int weight, int quality, List<Range> counts) {
    }

    private record Pool(Range rolls, float bonusRolls, List<Entry> entries, List<Range> counts) {
    }

    public static LootTable fromJson(JsonObject json) {
        List<Pool> pools = new ArrayList<>();
        // Conditions on a pool or an entry are never read, so they always roll, whereas the game
        // checks them first.
        for (JsonElement poolJson : GsonHelper.getAsJsonArray(json, "pools", new JsonArray())) {
            JsonObject pool = poolJson.getAsJsonObject();
            List<Entry> entries = new ArrayList<>();
            for (JsonElement entryJson : GsonHelper.getAsJsonArray(pool, "entries")) {
                JsonObject entry = entryJson.getAsJsonObject();
                String type = GsonHelper.getAsString(entry, "type");
                if (!type.equals("minecraft:item") && !type.equals("minecraft:empty")) {
                    throw new IllegalArgumentException("Unsupported loot entry type " + type);
                }
                entries.add(new Entry(type.equals("minecraft:item") ? Identifier.parse(GsonHelper.getAsString(entry, "name")) : null,
                        GsonHelper.getAsInt(entry, "weight", 1), GsonHelper.getAsInt(entry, "quality", 0), counts(entry)));
            }
            pools.add(new Pool(Range.of(pool, "rolls"), GsonHelper.getAsFloat(pool, "bonus_rolls", 0), entries, counts(pool)));
        }
        return new LootTable(pools, counts(json));
    }

    /** The minecraft:set_count functions of an entry, pool or table; other functions are skipped with a warning. */
    private static List<Range> counts(JsonObject json) {
        List<Range> counts = new ArrayList<>();
        for (JsonElement function : GsonHelper.getAsJsonArray(json, "functions", new JsonArray())) {
            String name = GsonHelper.getAsString(function.getAsJsonObject(), "function");
            if (name.equals("minecraft:set_count")) {
                counts.add(Range.of(function.getAsJsonObject(), "count"));
            } else {
                LoggerFactory.getLogger(LootTable.class).warn("Ignoring unsupported loot function {}", name);
            }
        }
        return counts;
    }

    public List<ItemStack> getRandomItems(LootParams params) {
        RandomSource random = params.level().getRandom();
        List<ItemStack> result = new ArrayList<>();
        for (Pool pool : pools) {
            int rolls = pool.rolls().roll(random) + (int) Math.floor(pool.bonusRolls() * params.luck());
            int[] weights = pool.entries().stream().mapToInt(e -> Math.max(0, (int) Math.floor(e.weight() + e.quality() * params.luck()))).toArray();
            int total = Arrays.stream(weights).sum();
            for (int roll = 0; roll < rolls && total > 0; roll++) {
                int pick = random.nextInt(total);
                int i = 0;
                while (pick >= weights[i]) pick -= weights[i++];
                drop(pool.entries().get(i), pool, random, result);
            }
        }
        return result;
    }

    private void drop(Entry entry, Pool pool, RandomSource random, List<ItemStack> result) {
        // An unknown item id only gives a warning when it is rolled and drops nothing; in the game
        // such a table already fails to load.
        Item item = entry.item() == null ? null : BuiltInRegistries.ITEM.getValue(entry.item());
        if (item == null) {
            if (entry.item() != null) {
                LoggerFactory.getLogger(LootTable.class).warn("Loot names an unknown item {}", entry.item());
            }
            return;
        }
        // set_count of the entry, then the pool, then the table: the last one applied wins.
        int count = 1;
        for (List<Range> functions : List.of(entry.counts(), pool.counts(), counts)) {
            // The add flag of set_count is not read, so each one sets the count outright; in the
            // game, add: true adds to the current count instead.
            for (Range range : functions) count = range.roll(random);
        }
        // Like the game, a count above the stack size comes out as several stacks.
        for (; count > 0; count -= item.getMaxStackSize()) {
            result.add(new ItemStack(item, Math.min(count, item.getMaxStackSize())));
        }
    }
}

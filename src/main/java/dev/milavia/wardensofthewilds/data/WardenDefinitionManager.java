/*
 * A reload listener that parses every JSON file under the wild_warden data folder into a
 * WardenDefinition and publishes them as one immutable list, sorted by file id, for forBiome and
 * all to read. Each reload replaces the volatile field whole, so readers see either the old list
 * or the new one.
 */
package dev.milavia.wardensofthewilds.data;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.Dynamic;
import com.mojang.serialization.JsonOps;

import dev.milavia.wardensofthewilds.WardensOfTheWilds;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

public final class WardenDefinitionManager extends SimpleJsonResourceReloadListener<JsonElement> {
    private static volatile List<WardenDefinition> definitions = List.of();

    public WardenDefinitionManager() {
        super(Codec.PASSTHROUGH.xmap(dynamic -> dynamic.convert(JsonOps.INSTANCE).getValue(), json -> new Dynamic<>(JsonOps.INSTANCE, json)), new FileToIdConverter("wild_warden", ".json"));
    }

    @Override
    protected void apply(Map<Identifier, JsonElement> objects, ResourceManager manager, ProfilerFiller profiler) {
        List<WardenDefinition> loaded = new ArrayList<>();
        objects.entrySet()
                .stream()
                .sorted(Map.Entry.comparingByKey(Comparator.comparing(Identifier::toString)))
                .forEach(entry -> {
                    try {
                        loaded.add(WardenDefinition.parse(entry.getKey(), entry.getValue().getAsJsonObject()));
                    } catch (RuntimeException exception) {
                        WardensOfTheWilds.LOGGER.error("Could not load wild warden definition {}", entry.getKey(), exception);
                    }
                });
        definitions = List.copyOf(loaded);
        WardensOfTheWilds.LOGGER.info("Loaded {} wild warden biome mappings", definitions.size());
    }

    /**
     * Returns the first match in sorted-id order, or empty, which includes every call before the
     * first reload.
     */
    public static Optional<WardenDefinition> forBiome(Identifier biome) {
        return definitions.stream()
                .filter(definition -> definition.biomes().contains(biome))
                .findFirst();
    }

    public static List<WardenDefinition> all() {
        return definitions;
    }
}

/*
 * Turns one parsed JSON data file into an immutable record tying a WildTheme to a set of biome ids
 * and an anger threshold, and throws on any invalid or missing field.
 */
package dev.milavia.wardensofthewilds.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.milavia.wardensofthewilds.entity.WildTheme;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.util.GsonHelper;

public record WardenDefinition(Identifier id, WildTheme theme, Set<Identifier> biomes, int angerThreshold) {
    public static WardenDefinition parse(Identifier id, JsonObject json) {
        WildTheme theme = WildTheme.byId(GsonHelper.getAsString(json, "theme"));
        // Defaults to 100 when absent and is clamped to at least 1, so 0 or -5 both become 1.
        int threshold = Math.max(1, GsonHelper.getAsInt(json, "anger_threshold", 100));
        JsonArray array = GsonHelper.getAsJsonArray(json, "biomes");
        Set<Identifier> biomes = new LinkedHashSet<>();
        for (JsonElement element : array) {
            Identifier biome = Identifier.tryParse(element.getAsString());
            if (biome == null) {
                throw new IllegalArgumentException("Invalid biome id in " + id + ": " + element);
            }
            biomes.add(biome);
        }
        if (biomes.isEmpty()) {
            throw new IllegalArgumentException("Warden definition " + id + " has no biomes");
        }
        // Set.copyOf yields an unmodifiable set; duplicates were already merged, but its iteration
        // order need not match the file.
        return new WardenDefinition(id, theme, Set.copyOf(biomes), threshold);
    }
}

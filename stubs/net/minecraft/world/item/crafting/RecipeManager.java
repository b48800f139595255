// Stand-in for Minecraft's RecipeManager (not the game's code): the recipes of data/<ns>/recipe/, minus those whose Forge conditions fail.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.GsonHelper;
import net.minecraftforge.fml.ModList;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

public class RecipeManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(RecipeManager.class);
    private Set<Identifier> recipes = Set.of();

    public void load(ResourceManager manager) {
        Set<Identifier> loaded = new HashSet<>();
        for (Map.Entry<Identifier, JsonElement> file : manager.listJson("recipe").entrySet()) {
            try {
                JsonObject json = file.getValue().getAsJsonObject();
                if (each(GsonHelper.getAsJsonArray(json, "forge:conditions", new JsonArray())).allMatch(RecipeManager::test)) {
                    loaded.add(file.getKey());
                } else {
                    LOGGER.debug("Skipping recipe {}: its conditions are not met", file.getKey());
                }
            } catch (RuntimeException e) {
                LOGGER.error("Couldn't load recipe {}: {}", file.getKey(), e.getMessage());
            }
        }
        recipes = loaded;
        LOGGER.info("Loaded {} recipes", loaded.size());
    }

    /**
     * Only forge:not and forge:mod_loaded are understood here; any other type, such as forge:and
     * or forge:or which Forge itself supports, throws, so the recipe is logged as unloadable and
     * left out.
     */
    private static boolean test(JsonObject condition) {
        String type = GsonHelper.getAsString(condition, "type");
        return switch (type) {
            case "forge:not" -> !test(GsonHelper.getAsJsonObject(condition, "value"));
            case "forge:mod_loaded" -> ModList.isLoaded(GsonHelper.getAsString(condition, "modid"));
            default -> throw new IllegalArgumentException("Unknown condition type " + type);
        };
    }

    private static Stream<JsonObject> each(JsonArray conditions) {
        return conditions.asList().stream().map(JsonElement::getAsJsonObject);
    }

    // The stand-in keeps only the ids of the loaded recipes.
    public Optional<Identifier> byKey(ResourceKey<Recipe<?>> key) { return Optional.of(key.identifier()).filter(recipes::contains); }
}

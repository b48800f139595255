// Stand-in for Minecraft's GsonHelper (not the game's code): typed reads from JSON objects; a missing key or wrong type throws JsonSyntaxException.
package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.util.function.Predicate;

/**
 * Typed reads that throw JsonSyntaxException on a missing key or a wrong type, as the game's
 * helper does.
 */
public final class GsonHelper {
    private GsonHelper() {}

    private static JsonElement get(JsonObject json, String key, String type, Predicate<JsonElement> check) {
        JsonElement value = json.get(key);
        if (value == null) throw new JsonSyntaxException("Missing " + key + ", expected to find " + type);
        // The message shows the value itself, while the game's names its JSON type.
        if (!check.test(value)) throw new JsonSyntaxException("Expected " + key + " to be " + type + ", was " + value);
        return value;
    }

    private static boolean isNumber(JsonElement value) {
        return value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber();
    }

    public static String getAsString(JsonObject json, String key) {
        return get(json, key, "a string", JsonElement::isJsonPrimitive).getAsString();
    }

    public static int getAsInt(JsonObject json, String key, int fallback) {
        return json.has(key) ? get(json, key, "an int", GsonHelper::isNumber).getAsInt() : fallback;
    }

    public static float getAsFloat(JsonObject json, String key, float fallback) {
        return json.has(key) ? get(json, key, "a float", GsonHelper::isNumber).getAsFloat() : fallback;
    }

    public static JsonObject getAsJsonObject(JsonObject json, String key) {
        return get(json, key, "a JsonObject", JsonElement::isJsonObject).getAsJsonObject();
    }

    public static JsonArray getAsJsonArray(JsonObject json, String key) {
        return get(json, key, "a JsonArray", JsonElement::isJsonArray).getAsJsonArray();
    }

    public static JsonArray getAsJsonArray(JsonObject json, String key, JsonArray fallback) {
        return json.has(key) ? getAsJsonArray(json, key) : fallback;
    }
}

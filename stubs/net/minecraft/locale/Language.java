// Stand-in for Minecraft's Language (not the game's code): the English (en_us) translations of every mod on the classpath.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Language {
    private static final Pattern SPEC = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
    private static Map<String, String> table;

    private Language() {}

    /** The English text of a key; an unknown key is the key itself, except vanilla block and entity names, made from their ids. */
    public static synchronized String getOrDefault(String key) {
        if (table == null) {
            table = new HashMap<>();
            for (Map.Entry<Identifier, JsonElement> file : ResourceManager.listJson(ResourceManager.modRoots(), "assets", "lang").entrySet()) {
                if (file.getKey().getPath().equals("en_us")) {
                    file.getValue().getAsJsonObject().entrySet().forEach(e -> table.put(e.getKey(), e.getValue().getAsString()));
                }
            }
        }
        String value = table.get(key);
        if (value == null && (key.startsWith("block.minecraft.") || key.startsWith("entity.minecraft."))) {
            StringBuilder name = new StringBuilder();
            for (String word : key.substring(key.indexOf(".minecraft.") + 11).split("_")) {
                name.append(name.length() > 0 ? " " : "").append(word.isEmpty() ? "" : word.substring(0, 1).toUpperCase(Locale.ROOT) + word.substring(1));
            }
            return name.toString();
        }
        return value != null ? value : key;
    }

    /** Fills %s (next argument), %1$s (numbered argument) and %% in the key's text. */
    public static String format(String key, Object... args) {
        Matcher spec = SPEC.matcher(getOrDefault(key));
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (spec.find()) {
            int index = spec.group(2).equals("%") ? -1 : spec.group(1) != null ? Integer.parseInt(spec.group(1)) - 1 : next++;
            Object arg = index < 0 ? "%" : index < args.length ? args[index] : "";
            spec.appendReplacement(out, Matcher.quoteReplacement(arg instanceof Component c ? c.getString() : String.valueOf(arg)));
        }
        return spec.appendTail(out).toString();
    }
}

// Stand-in for Minecraft's SimpleJsonResourceReloadListener (not the game's code): decodes every JSON file of one data directory, then applies them.
package net.minecraft.server.packs.resources;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.Identifier;
import net.minecraft.util.profiling.ProfilerFiller;
import org.slf4j.LoggerFactory;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Decodes every file and calls apply in one call on the caller's thread, while the game prepares
 * off-thread and applies later.
 */
public abstract class SimpleJsonResourceReloadListener<T> implements PreparableReloadListener {
    private final Codec<T> codec;
    private final FileToIdConverter lister;

    protected SimpleJsonResourceReloadListener(Codec<T> codec, FileToIdConverter lister) {
        this.codec = codec;
        this.lister = lister;
    }

    @Override
    public void reload(ResourceManager manager) {
        Map<Identifier, T> decoded = new LinkedHashMap<>();
        for (Map.Entry<Identifier, JsonElement> file : manager.listJson(lister.directory()).entrySet()) {
            try {
                decoded.put(file.getKey(), codec.decode(file.getValue()));
            } catch (RuntimeException e) {
                LoggerFactory.getLogger(getClass()).error("Couldn't parse data file {}: {}", file.getKey(), e.getMessage());
            }
        }
        apply(decoded, manager, ProfilerFiller.EMPTY);
    }

    protected abstract void apply(Map<Identifier, T> objects, ResourceManager manager, ProfilerFiller profiler);
}

// Stand-in for Minecraft's BuiltInRegistries (not the game's code): the registries that mod registration fills.
package net.minecraft.core.registries;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import org.jetbrains.annotations.Nullable;

public final class BuiltInRegistries {
    private static final Map<ResourceKey<?>, Registry<?>> BY_KEY = new LinkedHashMap<>();
    public static final Registry<Item> ITEM = byKey(Registries.ITEM);

    // A registry asked for by a key nobody made yet starts out empty.
    @SuppressWarnings("unchecked")
    public static synchronized <T> Registry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) BY_KEY.computeIfAbsent(key, k -> new Simple<T>(k.toString()));
    }

    private static final class Simple<T> implements Registry<T> {
        private final String name;
        private final Map<Identifier, T> byId = new LinkedHashMap<>();
        private final Map<T, Identifier> byValue = new IdentityHashMap<>();

        Simple(String name) {
            this.name = name;
        }

        /**
         * Registration is open at any time, since nothing here freezes the registry; the game
         * freezes its built-in registries after startup, and a later register call there throws.
         */
        @Override
        public void register(Identifier id, T value) {
            if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration of " + id + " in " + name);
            if (byValue.containsKey(value)) throw new IllegalStateException(id + ": value already registered as " + byValue.get(value) + " in " + name);
            byId.put(id, value);
            byValue.put(value, id);
        }

        @Override
        public @Nullable T getValue(Identifier id) {
            return byId.get(id);
        }

        @Override
        public @Nullable Identifier getKey(T value) {
            return byValue.get(value);
        }

        @Override
        public Set<Identifier> keySet() {
            return Collections.unmodifiableSet(byId.keySet());
        }
    }

    private BuiltInRegistries() {}
}

// Stand-in for Minecraft's Registry (not the game's code): id <-> value lookups of one registry.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.Identifier;
import org.jetbrains.annotations.Nullable;

public interface Registry<T> {
    void register(Identifier id, T value);

    @Nullable T getValue(Identifier id);

    @Nullable Identifier getKey(T value);

    Set<Identifier> keySet();

    default Optional<T> getOptional(Identifier id) {
        return Optional.ofNullable(getValue(id));
    }
}

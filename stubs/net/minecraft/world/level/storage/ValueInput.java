// Stand-in for Minecraft's ValueInput (not the game's code): entity save data read back from a CompoundTag.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.Optional;

public interface ValueInput {
    <T> Optional<T> read(String key, Codec<T> codec);

    boolean getBooleanOr(String key, boolean fallback);

    int getIntOr(String key, int fallback);

    /** Stand-in only: a value kept by ValueOutput.putValue. */
    <T> Optional<T> getValue(String key, Class<T> type);
}

// Stand-in for Minecraft's ValueOutput (not the game's code): entity save data written into a CompoundTag.
package net.minecraft.world.level.storage;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;

/**
 * store writes the codec's encoding as a JSON string into the tag, and read parses it back, giving
 * empty when the key holds no string or decoding throws; the game's tag output keeps codec output
 * as NBT.
 */
public interface ValueOutput {
    <T> void store(String key, Codec<T> codec, T value);

    void putBoolean(String key, boolean value);

    void putInt(String key, int value);

    /** Stand-in only: keeps the value itself; saves live in memory. */
    void putValue(String key, Object value);

    ValueInput toInput();

    static ValueOutput create() { return new TagValues(new CompoundTag()); }

    final class TagValues implements ValueOutput, ValueInput {
        private final CompoundTag tag;

        TagValues(CompoundTag tag) {
            this.tag = tag;
        }

        @Override
        public <T> void store(String key, Codec<T> codec, T value) { tag.putValue(key, codec.encode(value).toString()); }

        @Override
        public void putBoolean(String key, boolean value) { tag.putBoolean(key, value); }

        @Override
        public void putInt(String key, int value) { tag.putInt(key, value); }

        @Override
        public void putValue(String key, Object value) { tag.putValue(key, value); }

        @Override
        public ValueInput toInput() { return new TagValues(tag.copy()); }

        @Override
        public <T> Optional<T> read(String key, Codec<T> codec) {
            if (!(tag.get(key) instanceof String json)) return Optional.empty();
            try {
                return Optional.ofNullable(codec.decode(JsonParser.parseString(json)));
            } catch (RuntimeException e) {
                return Optional.empty();
            }
        }

        @Override
        public boolean getBooleanOr(String key, boolean fallback) { return tag.getBooleanOr(key, fallback); }

        @Override
        public int getIntOr(String key, int fallback) { return tag.getIntOr(key, fallback); }

        @Override
        public <T> Optional<T> getValue(String key, Class<T> type) {
            return Optional.ofNullable(tag.get(key)).filter(type::isInstance).map(type::cast);
        }
    }
}

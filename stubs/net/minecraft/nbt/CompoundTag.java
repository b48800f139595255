// Stand-in for Minecraft's CompoundTag (not the game's code): an ordered key/value map with deep copy.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import org.jetbrains.annotations.Nullable;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public int getIntOr(String key, int fallback) { return values.get(key) instanceof Number n ? n.intValue() : fallback; }

    public void putInt(String key, int value) { values.put(key, value); }

    public long getLongOr(String key, long fallback) { return values.get(key) instanceof Number n ? n.longValue() : fallback; }

    public void putLong(String key, long value) { values.put(key, value); }

    public double getDoubleOr(String key, double fallback) { return values.get(key) instanceof Number n ? n.doubleValue() : fallback; }

    public void putDouble(String key, double value) { values.put(key, value); }

    /**
     * Reads only putBoolean values; the game keeps booleans as byte tags, so there any number
     * reads as a boolean.
     */
    public boolean getBooleanOr(String key, boolean fallback) { return values.get(key) instanceof Boolean b ? b : fallback; }

    public void putBoolean(String key, boolean value) { values.put(key, value); }

    public Optional<CompoundTag> getCompound(String key) {
        return values.get(key) instanceof CompoundTag tag ? Optional.of(tag) : Optional.empty();
    }

    public CompoundTag getCompoundOrEmpty(String key) { return getCompound(key).orElseGet(CompoundTag::new); }

    public @Nullable Tag put(String key, Tag value) {
        return values.put(key, value) instanceof Tag old ? old : null;
    }

    /** Stand-in only: keeps any object as it is, for in-memory saves. */
    public void putValue(String key, Object value) { values.put(key, value); }

    /**
     * Gives the raw value, e.g. an Integer after putInt, where the game gives a Tag.
     */
    public @Nullable Object get(String key) { return values.get(key); }

    public boolean contains(String key) { return values.containsKey(key); }

    public boolean isEmpty() { return values.isEmpty(); }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((k, v) -> copy.values.put(k, v instanceof Tag tag ? tag.copy() : v));
        return copy;
    }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag t && t.values.equals(values); }

    @Override
    public int hashCode() { return values.hashCode(); }
}

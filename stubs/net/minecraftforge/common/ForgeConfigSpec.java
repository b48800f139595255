// Stand-in for Forge's ForgeConfigSpec (not the game's code): typed values with defaults and ranges, read from a simple TOML file.
package net.minecraftforge.common;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ForgeConfigSpec {
    private static final Logger LOGGER = LoggerFactory.getLogger("ForgeConfigSpec");
    private final Map<String, ConfigValue<?>> values;

    /**
     * Out-of-range or unparsable values are not written back to the file here, while Forge
     * corrects and saves the file.
     */
    private ForgeConfigSpec(Map<String, ConfigValue<?>> values) {
        this.values = values;
    }

    // Values not in the file, out of range or unparsable keep their defaults.
    public void load(Path file) {
        values.values().forEach(ConfigValue::reset);
        String section = "";
        try {
            for (String raw : Files.readAllLines(file)) {
                // A '#' cuts the line here even inside quotes, unlike a TOML parser, and quote
                // marks are later dropped from the value rather than parsed.
                String line = raw.contains("#") ? raw.substring(0, raw.indexOf('#')).trim() : raw.trim();
                if (line.isEmpty()) continue;
                if (line.startsWith("[") && line.endsWith("]")) {
                    section = line.substring(1, line.length() - 1).trim() + ".";
                    continue;
                }
                int eq = line.indexOf('=');
                if (eq < 0) {
                    LOGGER.warn("{}: ignoring line '{}'", file, raw);
                    continue;
                }
                String path = section + line.substring(0, eq).trim();
                String text = line.substring(eq + 1).trim().replace("\"", "");
                ConfigValue<?> value = values.get(path);
                if (value == null) LOGGER.warn("{}: unknown config value {}", file, path);
                else if (!value.parse(text)) LOGGER.warn("{}: invalid value '{}' for {}, keeping default {}", file, text, path, value.get());
            }
        } catch (IOException e) {
            LOGGER.warn("Could not read config {}: {}", file, e.toString());
        }
    }

    public abstract static class ConfigValue<T> implements Supplier<T> {
        final String path;
        final T defaultValue;
        T value;

        ConfigValue(String path, T defaultValue) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        @Override
        public T get() {
            return value;
        }

        void reset() {
            value = defaultValue;
        }

        // Sets the value and answers true when text is valid for this value.
        abstract boolean parse(String text);
    }

    // A number that must lie within its range.
    abstract static class RangedValue<T extends Comparable<T>> extends ConfigValue<T> {
        private final T min, max;
        private final Function<String, T> parser;

        RangedValue(String path, T def, T min, T max, Function<String, T> parser) {
            super(path, def);
            this.min = min;
            this.max = max;
            this.parser = parser;
        }

        @Override
        boolean parse(String text) {
            try {
                // Integer.valueOf and Double.valueOf reject TOML number forms such as 1_000, which
                // a TOML parser accepts.
                T v = parser.apply(text);
                if (v.compareTo(min) < 0 || v.compareTo(max) > 0) return false;
                value = v;
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }
    }

    public static class IntValue extends RangedValue<Integer> {
        IntValue(String path, int def, int min, int max) {
            super(path, def, min, max, Integer::valueOf);
        }
    }

    public static class DoubleValue extends RangedValue<Double> {
        DoubleValue(String path, double def, double min, double max) {
            super(path, def, min, max, Double::valueOf);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean def) {
            super(path, def);
        }

        @Override
        boolean parse(String text) {
            if (!text.equals("true") && !text.equals("false")) return false;
            value = Boolean.parseBoolean(text);
            return true;
        }
    }

    public static class Builder {
        private final Deque<String> sections = new ArrayDeque<>();
        private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();

        public Builder push(String path) {
            sections.addLast(path);
            return this;
        }

        public Builder pop() {
            if (sections.isEmpty()) throw new IllegalStateException("pop() without push()");
            sections.removeLast();
            return this;
        }

        // The stand-in writes no config file, so comments go nowhere.
        public Builder comment(String comment) {
            return this;
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path(path), defaultValue, min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(path), defaultValue, min, max));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path(path), defaultValue));
        }

        public ForgeConfigSpec build() {
            if (!sections.isEmpty()) throw new IllegalStateException("Unclosed config section " + sections.peekLast());
            return new ForgeConfigSpec(new LinkedHashMap<>(values));
        }

        private String path(String name) {
            return sections.isEmpty() ? name : String.join(".", sections) + "." + name;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            if (values.putIfAbsent(value.path, value) != null) throw new IllegalStateException("Duplicate config value " + value.path);
            return value;
        }
    }
}

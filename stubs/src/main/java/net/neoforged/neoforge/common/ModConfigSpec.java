// Stand-in for NeoForge 21.1: not served here; only what the mod calls.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.neoforged.fml.config.IConfigSpec;

/**
 * A built tree of config values. Each value answers its default until a loaded config gives it
 * another; values outside their range are corrected to the default on load.
 */
public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;
    private boolean loaded;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = Collections.unmodifiableList(values);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** All values, in definition order. */
    public List<ConfigValue<?>> getValues() {
        return values;
    }

    /**
     * Host side: loads a config. Keys are dotted paths ("beam.beam_range"); keys not given keep
     * their default, values of the wrong type or out of range are corrected to the default.
     * null unloads the config.
     */
    public void acceptConfig(Map<String, ?> config) {
        for (ConfigValue<?> value : values) value.load(config == null ? null : config.get(value.getPathString()));
        loaded = config != null;
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /** Comments only document the config file, which the stand-in does not write. */
        public Builder comment(String comment) {
            return this;
        }

        public Builder comment(String... comment) {
            return this;
        }

        /**
         * The key is ignored here; NeoForge attaches it to the next defined value for the config
         * screen.
         */
        public Builder translation(String translationKey) {
            return this;
        }

        public Builder push(String path) {
            currentPath.add(path);
            return this;
        }

        public Builder pop() {
            if (currentPath.isEmpty()) throw new IllegalArgumentException("Attempted to pop with nothing pushed");
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path(path), defaultValue));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path(path), defaultValue, min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(path), defaultValue, min, max));
        }

        public ModConfigSpec build() {
            if (!currentPath.isEmpty()) throw new IllegalStateException("Unbalanced push/pop: " + currentPath);
            return new ModConfigSpec(new ArrayList<>(values));
        }

        private List<String> path(String name) {
            List<String> p = new ArrayList<>(currentPath);
            p.add(name);
            return p;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            for (ConfigValue<?> other : values) {
                if (other.getPath().equals(value.getPath())) throw new IllegalArgumentException("Duplicate config key " + value.getPathString());
            }
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final Predicate<Object> validator;
        private T value;

        ConfigValue(List<String> path, T defaultValue, Predicate<Object> validator) {
            this.path = List.copyOf(path);
            this.defaultValue = defaultValue;
            this.validator = validator;
        }

        public List<String> getPath() {
            return path;
        }

        String getPathString() {
            return String.join(".", path);
        }

        public T get() {
            return value != null ? value : defaultValue;
        }

        @SuppressWarnings("unchecked")
        void load(Object raw) {
            Object v = convert(raw);
            // An out-of-range number falls back to the default in this stub; NeoForge's range
            // correction clamps it to the nearer bound instead.
            value = v != null && validator.test(v) ? (T) v : null;
        }

        Object convert(Object raw) {
            return raw;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, defaultValue, v -> v instanceof Boolean);
        }

        @Override
        Object convert(Object raw) {
            return raw instanceof String s && (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false")) ? Boolean.valueOf(s) : raw;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, int min, int max) {
            super(path, defaultValue, v -> v instanceof Integer i && i >= min && i <= max);
        }

        @Override
        Object convert(Object raw) {
            if (raw instanceof Number n && n.doubleValue() == n.intValue()) return n.intValue();
            if (raw instanceof String s) {
                try {
                    return Integer.valueOf(s.trim());
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            return raw;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, double min, double max) {
            super(path, defaultValue, v -> v instanceof Double d && d >= min && d <= max);
        }

        @Override
        Object convert(Object raw) {
            if (raw instanceof Number n) return n.doubleValue();
            if (raw instanceof String s) {
                try {
                    return Double.valueOf(s.trim());
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            return raw;
        }
    }
}

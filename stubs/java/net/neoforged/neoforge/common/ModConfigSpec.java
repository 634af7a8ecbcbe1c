// Stand-in for NeoForge's ModConfigSpec: typed config values (with defaults and ranges) made by a builder.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Values live only in memory with no file behind them, and comment() is dropped rather than
 * attached to the next value as in NeoForge.
 */
public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) { this.values = List.copyOf(values); }

    public List<ConfigValue<?>> getValues() { return values; }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();

        public Builder comment(String comment) { return this; }
        public BooleanValue define(String key, boolean def) { return add(new BooleanValue(key, def)); }
        public IntValue defineInRange(String key, int def, int min, int max) { return add(new IntValue(key, def, min, max)); }
        public DoubleValue defineInRange(String key, double def, double min, double max) { return add(new DoubleValue(key, def, min, max)); }
        public ModConfigSpec build() { return new ModConfigSpec(values); }

        private <V extends ConfigValue<?>> V add(V v) { values.add(v); return v; }
    }

    public abstract static class ConfigValue<T extends Comparable<T>> {
        private final String key;
        private final T def, min, max;
        private T value;

        private ConfigValue(String key, T def, T min, T max) { this.key = key; this.def = def; this.min = min; this.max = max; value = def; }

        abstract T parse(String s);
        public T get() { return value; }
        public List<String> getPath() { return List.of(key.split("\\.")); }
        /**
         * A null or out-of-range value falls back to the default here, where NeoForge's set stores
         * the value unchecked and corrects it only when the config is validated.
         */
        public void set(T v) { value = v != null && inRange(v) ? v : def; }
        public String range() { return min == null ? "" : " [" + min + " .. " + max + "]"; }
        private boolean inRange(T v) { return min == null || min.compareTo(v) <= 0 && v.compareTo(max) <= 0; }

        // Sets the parsed text and returns null, or returns why it was refused (value unchanged).
        public String setText(String text) {
            T v = null;
            try { v = parse(text = text.trim()); } catch (NumberFormatException e) {}
            if (v == null || !inRange(v)) return "'" + text + "' is " + (v == null ? "not valid" : "out of range" + range());
            value = v;
            return null;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        private BooleanValue(String key, boolean def) { super(key, def, null, null); }
        Boolean parse(String s) { return s.matches("(?i)true|false") ? Boolean.valueOf(s) : null; }
        public boolean isTrue() { return get(); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private IntValue(String key, int def, int min, int max) { super(key, def, min, max); }
        Integer parse(String s) { return Integer.valueOf(s); }
        public int getAsInt() { return get(); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private DoubleValue(String key, double def, double min, double max) { super(key, def, min, max); }
        Double parse(String s) { return Double.valueOf(s); }
        public double getAsDouble() { return get(); }
    }
}

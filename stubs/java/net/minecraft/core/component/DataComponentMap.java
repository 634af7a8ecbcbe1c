// Stand-in for Minecraft's DataComponentMap: component values by type.
package net.minecraft.core.component;

import java.util.LinkedHashMap;
import java.util.Map;

public record DataComponentMap(Map<DataComponentType<?>, Object> map) {
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) { return (T) map.get(type); }
    public static Builder builder() { return new Builder(); }
    public static class Builder {
        private final Map<DataComponentType<?>, Object> map = new LinkedHashMap<>();
        public <T> Builder set(DataComponentType<T> type, T value) { if (value == null) map.remove(type); else map.put(type, value); return this; }
        public DataComponentMap build() { return new DataComponentMap(map); }
    }
}

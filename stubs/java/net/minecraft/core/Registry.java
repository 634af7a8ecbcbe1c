// Stand-in for Minecraft's Registry: ids to values, with tags read from datapacks.
package net.minecraft.core;

import java.util.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    public final Map<ResourceLocation, List<String>> tags = new HashMap<>();
    public Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }
    public ResourceKey<? extends Registry<T>> key() { return key; }
    public <V extends T> V register(ResourceLocation id, V value) { byId.put(id, value); byValue.put(value, id); return value; }
    /**
     * A missing id gives null for every registry here, while Minecraft's item, block and fluid
     * registries fall back to their default entry.
     */
    public T get(ResourceLocation id) { return byId.get(id); }
    public ResourceLocation getKey(T value) { return byValue.get(value); }
    public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }
    public Set<ResourceLocation> keySet() { return byId.keySet(); }
    public Holder<T> wrap(ResourceLocation id) { return new Holder<>(this, id); }
    public boolean isInTag(ResourceLocation tag, ResourceLocation id) {
        for (String entry : tags.getOrDefault(tag, List.of()))
            if (entry.startsWith("#") ? !entry.equals("#" + tag) && isInTag(ResourceLocation.parse(entry.substring(1)), id) : ResourceLocation.parse(entry).equals(id)) return true;
        return false;
    }
}

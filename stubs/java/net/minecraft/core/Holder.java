// Stand-in for Minecraft's Holder: a registry entry, matched by id or by the registry's tags.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public record Holder<T>(Registry<T> registry, ResourceLocation id) {
    public T value() { return registry.get(id); }
    public boolean is(ResourceLocation other) { return id.equals(other); }
    public boolean is(TagKey<T> tag) { return registry.isInTag(tag.location(), id); }
}

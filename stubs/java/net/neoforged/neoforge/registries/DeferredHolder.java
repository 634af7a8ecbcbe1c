// Stand-in for NeoForge's DeferredHolder: a registry entry that resolves once its registry is filled.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceKey<R> key;
    private T value;
    public DeferredHolder(ResourceKey<R> key) { this.key = key; }
    @Override public T get() { if (value == null) throw new IllegalStateException("Registry object not present: " + key.location()); return value; }
    public ResourceLocation getId() { return key.location(); }
    @SuppressWarnings("unchecked")
    void bind(Object value) { this.value = (T) value; }
}

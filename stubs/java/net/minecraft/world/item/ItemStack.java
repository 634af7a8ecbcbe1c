// Stand-in for Minecraft's ItemStack: an item, a count and data components.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.ItemLike;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components;
    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) { this.item = item == null ? null : item.asItem(); this.count = count; components = new LinkedHashMap<>(this.item == null ? Map.of() : this.item.components); }
    public Item getItem() { return item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public void shrink(int n) { count -= n; }
    public boolean isEmpty() { return item == null || count <= 0; }
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) { return (T) components.get(type); }
    public <T> T getOrDefault(DataComponentType<T> type, T fallback) { T value = get(type); return value == null ? fallback : value; }
    public <T> void set(DataComponentType<T> type, T value) { if (value == null) components.remove(type); else components.put(type, value); }
    public Map<DataComponentType<?>, Object> getComponents() { return components; }
    /**
     * An empty stack still gives a new ItemStack here, whereas Minecraft's copy returns EMPTY for
     * it.
     */
    public ItemStack copy() { ItemStack copy = new ItemStack(item, count); copy.components.clear(); copy.components.putAll(components); return copy; }
    @Override public String toString() { return isEmpty() ? "empty" : count + " " + BuiltInRegistries.ITEM.getKey(item); }
}

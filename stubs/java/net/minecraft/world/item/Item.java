// Stand-in for Minecraft's Item: default components and the inventory tick.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class Item implements ItemLike {
    final Map<DataComponentType<?>, Object> components;
    public Item(Properties properties) { components = properties.components; }
    @Override public Item asItem() { return this; }
    /**
     * Prints the full key with namespace; Minecraft's Item prints only the path.
     */
    @Override public String toString() { return String.valueOf(BuiltInRegistries.ITEM.getKey(this)); }
    public String getDescriptionId() { return BuiltInRegistries.ITEM.getKey(this).toLanguageKey("item"); }
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {}
    public static class Properties {
        final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();
        public <T> Properties component(DataComponentType<T> type, T value) { components.put(type, value); return this; }
    }
    public record TooltipContext(Level level) {}
}

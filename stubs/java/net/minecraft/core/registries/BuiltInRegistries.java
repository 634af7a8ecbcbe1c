// Stand-in for Minecraft's BuiltInRegistries, with the vanilla fluids and biomes the world stand-in offers.
package net.minecraft.core.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluid;

public class BuiltInRegistries {
    public static final Map<ResourceKey<?>, Registry<?>> ALL = new LinkedHashMap<>();
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = create(Registries.DATA_COMPONENT_TYPE);
    public static final Registry<Block> BLOCK = create(Registries.BLOCK);
    public static final Registry<Item> ITEM = create(Registries.ITEM);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = create(Registries.BLOCK_ENTITY_TYPE);
    public static final Registry<RecipeType<?>> RECIPE_TYPE = create(Registries.RECIPE_TYPE);
    public static final Registry<RecipeSerializer<?>> RECIPE_SERIALIZER = create(Registries.RECIPE_SERIALIZER);
    public static final Registry<Fluid> FLUID = create(Registries.FLUID);
    /**
     * Minecraft keeps biomes in the world's datapack registries, not among the built-in ones; this
     * stub offers a fixed set of ten.
     */
    public static final Registry<Biome> BIOME = create(Registries.BIOME);
    static {
        // Only these five fluids exist up front, and no blocks or items are registered, unlike
        // Minecraft's full vanilla sets.
        for (String id : new String[] {"empty", "water", "flowing_water", "lava", "flowing_lava"}) FLUID.register(ResourceLocation.parse(id), new Fluid());
        for (String id : new String[] {"plains", "desert", "badlands", "forest", "ocean", "deep_ocean", "river", "the_void", "nether_wastes", "the_end"}) BIOME.register(ResourceLocation.parse(id), new Biome());
    }
    private static <T> Registry<T> create(ResourceKey<? extends Registry<T>> key) { Registry<T> registry = new Registry<>(key); ALL.put(key, registry); return registry; }
}

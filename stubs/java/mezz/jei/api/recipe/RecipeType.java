// Stand-in for JEI's RecipeType: identifies a recipe category's recipes by uid.
package mezz.jei.api.recipe;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;

public final class RecipeType<T> {
    private final ResourceLocation uid;

    /**
     * The recipe class is discarded here, whereas JEI's RecipeType stores it and returns it from
     * getRecipeClass.
     */
    public RecipeType(ResourceLocation uid, Class<? extends T> recipeClass) { this.uid = uid; }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <R extends Recipe<?>> RecipeType<RecipeHolder<R>> createFromVanilla(net.minecraft.world.item.crafting.RecipeType<R> vanillaType) {
        return new RecipeType<>(BuiltInRegistries.RECIPE_TYPE.getKey(vanillaType), (Class) RecipeHolder.class);
    }

    public ResourceLocation getUid() { return uid; }
    @Override public boolean equals(Object o) { return o instanceof RecipeType<?> t && uid.equals(t.uid); }
    @Override public int hashCode() { return uid.hashCode(); }
}

/*
 * Defines a recipe record that carries only an experiment id and exists so JEI can list probe
 * variants. register adds its serializer and recipe type under the name "probe_variant".
 * SERIALIZER and TYPE stay null until register runs, so getSerializer, getType and
 * ProbeVariantCategory.JEI_RECIPE_TYPE depend on it being called first. The nested Serializer
 * converts the record to and from data and network form, using only the experiment id.
 */
package bravera.aero_science_program.recipes;

import bravera.aero_science_program.AeroScienceProgram;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import javax.annotation.Nonnull;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;

// Display-only recipe listing probe variants in JEI; it never matches or crafts anything.
public record ProbeVariantsRecipe(ResourceLocation experimentType) implements Recipe<RecipeInput> {
    /**
     * These fields are not final because register assigns them at startup rather than at class
     * load.
     */
    public static DeferredHolder<RecipeSerializer<?>, RecipeSerializer<ProbeVariantsRecipe>> SERIALIZER;
    public static DeferredHolder<RecipeType<?>, RecipeType<ProbeVariantsRecipe>> TYPE;

    public static void register() {
        SERIALIZER = AeroScienceProgram.RECIPE_SERIALIZERS.register("probe_variant", Serializer::new);
        // The anonymous subclass has an empty body, because a RecipeType instance serves only as
        // the identity under which these recipes are grouped.
        TYPE = AeroScienceProgram.RECIPE_TYPES.register("probe_variant", () -> new RecipeType<>() {
        });
    }

    public static RecipeHolder<ProbeVariantsRecipe> of(ResourceLocation experimentType) {
        // The holder's id is the experiment id itself, so holders built from different experiment
        // ids never share an id.
        return new RecipeHolder<>(experimentType, new ProbeVariantsRecipe(experimentType));
    }

    @Override
    public boolean matches(RecipeInput recipeInput, Level level) {
        // Returning false means no crafting input ever matches, so the game never crafts with this
        // recipe.
        return false;
    }

    @Override
    public @Nonnull ItemStack assemble(RecipeInput recipeInput, HolderLookup.Provider provider) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        // Returning false keeps the recipe out of every crafting grid, whatever its size.
        return false;
    }

    @Override
    public @Nonnull ItemStack getResultItem(HolderLookup.Provider provider) {
        return ItemStack.EMPTY;
    }

    @Override
    public @Nonnull RecipeSerializer<?> getSerializer() {
        return SERIALIZER.get();
    }

    @Override
    public @Nonnull RecipeType<?> getType() {
        return TYPE.get();
    }

    public static class Serializer implements RecipeSerializer<ProbeVariantsRecipe> {

        /**
         * The data form has a single field named "type", holding the experiment id, which is read
         * into experimentType and written back out from it.
         */
        private static final MapCodec<ProbeVariantsRecipe> CODEC = RecordCodecBuilder.mapCodec(builder ->
                builder.group(
                        ResourceLocation.CODEC.fieldOf("type").forGetter(ProbeVariantsRecipe::experimentType)
                ).apply(builder, ProbeVariantsRecipe::new));

        /**
         * On the network the recipe is sent as just its experiment id and rebuilt through the
         * record constructor.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, ProbeVariantsRecipe> STREAM_CODEC = StreamCodec.composite(
                ResourceLocation.STREAM_CODEC, ProbeVariantsRecipe::experimentType,
                ProbeVariantsRecipe::new
        );


        @Override
        public @NotNull MapCodec<ProbeVariantsRecipe> codec() {
            return CODEC;
        }

        @Override
        public @NotNull StreamCodec<RegistryFriendlyByteBuf, ProbeVariantsRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}

/*
 * Registers a JEI plugin with one category that lists probe variants. The recipes come from the
 * static list in ProbeVariantCategory, and the research probe block item is tied to that category
 * as its catalyst. Each hook reads the recipe type through ProbeVariantCategory.JEI_RECIPE_TYPE,
 * which calls ProbeVariantsRecipe.TYPE.get(), so ProbeVariantsRecipe.register must have run before
 * JEI calls these hooks. The two static helpers return the client-side level and its recipe
 * manager, and they throw when not running on the client.
 */
package bravera.aero_science_program.recipes;

import bravera.aero_science_program.AeroScienceProgram;
import bravera.aero_science_program.research_probe.ResearchProbeBlock;

import com.google.common.base.Preconditions;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@JeiPlugin
public class JEIPlugin implements IModPlugin {
    private static final ResourceLocation PLUGIN_UID = AeroScienceProgram.ID("jei_plugin");

    @Override
    public @NotNull ResourceLocation getPluginUid() {
        return PLUGIN_UID;
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        IGuiHelper guiHelper = registration.getJeiHelpers().getGuiHelper();
        // The category keeps the drawable built from guiHelper as its icon, so the helper is only
        // needed here at construction.
        registration.addRecipeCategories(new ProbeVariantCategory(guiHelper));
    }

    @Override
    public void registerRecipes(@NotNull IRecipeRegistration registration) {
        // Passes the shared RECIPES list, which holds whatever ProbeVariantCategory.updateVariants
        // last put in it.
        registration.addRecipes(ProbeVariantCategory.JEI_RECIPE_TYPE.get(), ProbeVariantCategory.RECIPES);
    }

    @Override
    public void registerRecipeCatalysts(@NotNull IRecipeCatalystRegistration registration) {
        // Showing the probe block item as catalyst lets JEI open this category when the player
        // looks up uses of the probe.
        registration.addRecipeCatalyst(ResearchProbeBlock.ITEM, ProbeVariantCategory.JEI_RECIPE_TYPE.get());
    }

    @ApiStatus.Internal
    public static Level getLevel() {
        // Fails fast on a dedicated server, where the Minecraft client class is not available.
        if (FMLLoader.getDist() != Dist.CLIENT) {
            throw new IllegalStateException("Retrieving client level is only supported for client");
        } else {
            Minecraft minecraft = Minecraft.getInstance();
            Preconditions.checkNotNull(minecraft, "minecraft must not be null");
            ClientLevel level = minecraft.level;
            // Guava's checkNotNull throws NullPointerException with this message when no world is
            // loaded, for example on the title screen.
            Preconditions.checkNotNull(level, "level must not be null");

            return level;
        }
    }

    @ApiStatus.Internal
    public static RecipeManager getRecipeManager() {
        if (FMLLoader.getDist() != Dist.CLIENT) {
            throw new IllegalStateException("Retrieving recipe manager from client level is only supported for client");
        } else {
            // Goes through getLevel, so it also throws while no client level is loaded.
            return getLevel().getRecipeManager();
        }
    }
}

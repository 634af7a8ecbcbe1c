// Stand-in for JEI's IRecipeSlotBuilder: fills one recipe slot.
package mezz.jei.api.gui.builder;

import net.minecraft.world.item.crafting.Ingredient;

public interface IRecipeSlotBuilder {
    IRecipeSlotBuilder addIngredients(Ingredient ingredient);
}

// Stand-in for Minecraft's RecipeInput.
package net.minecraft.world.item.crafting;

public interface RecipeInput {}

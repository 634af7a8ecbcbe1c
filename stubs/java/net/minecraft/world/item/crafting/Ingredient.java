// Stand-in for Minecraft's Ingredient: the stacks a slot accepts.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public record Ingredient(ItemStack... getItems) {
    public static Ingredient of(ItemStack... stacks) { return new Ingredient(stacks); }
}

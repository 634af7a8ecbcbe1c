// Stand-in for Create's IHaveHoveringInformation: the goggle hover lines of a block entity.
package com.simibubi.create.api.equipment.goggles;

import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public interface IHaveHoveringInformation {
    default boolean addToTooltip(List<Component> tooltip, boolean isPlayerSneaking) { return false; }
    default ItemStack getIcon(boolean isPlayerSneaking) { return ItemStack.EMPTY; }
}

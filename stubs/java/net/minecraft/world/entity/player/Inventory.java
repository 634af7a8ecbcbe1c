// Stand-in for Minecraft's player Inventory: 36 slots.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));
    /**
     * Throws when full, whereas Minecraft merges stacks and drops what won't fit.
     */
    public void placeItemBackInInventory(ItemStack stack) {
        int slot = items.indexOf(items.stream().filter(ItemStack::isEmpty).findFirst().orElse(null));
        if (slot < 0) throw new IllegalStateException("Inventory full");
        items.set(slot, stack);
    }
}

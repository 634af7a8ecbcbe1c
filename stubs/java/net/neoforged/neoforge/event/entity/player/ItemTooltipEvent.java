// Stand-in for NeoForge's ItemTooltipEvent: the lines of an item's tooltip.
package net.neoforged.neoforge.event.entity.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

/**
 * Starts with an empty tooltip and no player or flag, unlike NeoForge's.
 */
public class ItemTooltipEvent extends Event {
    private final ItemStack stack;
    private final List<Component> toolTip = new ArrayList<>();
    private final Item.TooltipContext context;
    public ItemTooltipEvent(ItemStack stack, Item.TooltipContext context) { this.stack = stack; this.context = context; }
    public ItemStack getItemStack() { return stack; }
    public List<Component> getToolTip() { return toolTip; }
    public Item.TooltipContext getContext() { return context; }
}

// Stand-in for Create's ItemDescription: an item's summary text, shown while shift is held.
package com.simibubi.create.foundation.item;

import net.createmod.catnip.lang.FontHelper;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

public class ItemDescription {
    public record Modifier(Item item, FontHelper.Palette palette) {
        public void modify(ItemTooltipEvent event) {
            event.getToolTip().add(Component.translatable("create.tooltip.holdForDescription", Component.translatable("create.tooltip.keyShift")).withStyle(ChatFormatting.DARK_GRAY));
            // Only the summary is added here, while Create's description also adds behaviour and
            // control lines.
            if (Screen.hasShiftDown()) event.getToolTip().addAll(TooltipHelper.cutTextComponent(Component.translatable(item.getDescriptionId() + ".tooltip.summary"), palette));
        }
    }
}

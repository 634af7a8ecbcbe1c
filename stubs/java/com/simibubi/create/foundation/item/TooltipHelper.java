// Stand-in for Create's TooltipHelper: word-wraps a text into tooltip lines.
package com.simibubi.create.foundation.item;

import java.util.List;
import net.createmod.catnip.lang.FontHelper;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class TooltipHelper {
    public static List<Component> cutTextComponent(Component text, FontHelper.Palette palette) {
        return new Font().split(text, 200).stream().<Component>map(l -> Component.literal(l.text()).withStyle(palette.primary())).toList();
    }
}

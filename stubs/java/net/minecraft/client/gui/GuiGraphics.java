// Stand-in for Minecraft's GuiGraphics: records screen text draws; a styled text's own colour wins.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    public final List<Text> drawn = new ArrayList<>();

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) { return drawString(font, text.getVisualOrderText(), x, y, color, shadow); }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        drawn.add(new Text(text.text(), x, y, text.color() != null ? text.color() : color));
        return x + font.width(text);
    }

    public record Text(String text, int x, int y, int color) {}
}

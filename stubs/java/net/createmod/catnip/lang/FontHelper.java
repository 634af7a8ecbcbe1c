// Stand-in for Catnip's FontHelper: tooltip colour palettes.
package net.createmod.catnip.lang;

import net.minecraft.ChatFormatting;

public class FontHelper {
    public record Palette(ChatFormatting primary, ChatFormatting highlight) {
        /**
         * Catnip's version of this palette uses custom colours, not these named ones.
         */
        public static final Palette STANDARD_CREATE = new Palette(ChatFormatting.GRAY, ChatFormatting.YELLOW);
        public static final Palette GRAY_AND_WHITE = new Palette(ChatFormatting.GRAY, ChatFormatting.WHITE);
    }
}

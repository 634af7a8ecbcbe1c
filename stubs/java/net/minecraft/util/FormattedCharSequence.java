// Stand-in for Minecraft's FormattedCharSequence: display-ready text with its colour (null if unstyled).
package net.minecraft.util;

public record FormattedCharSequence(String text, Integer color) {}

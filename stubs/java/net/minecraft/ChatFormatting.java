// Stand-in for Minecraft's ChatFormatting: the named text colours.
package net.minecraft;

public enum ChatFormatting {
    WHITE(0xFFFFFF), GRAY(0xAAAAAA), DARK_GRAY(0x555555), GOLD(0xFFAA00), RED(0xFF5555), GREEN(0x55FF55),
    AQUA(0x55FFFF), DARK_AQUA(0x00AAAA), DARK_PURPLE(0xAA00AA), YELLOW(0xFFFF55);

    private final int color;
    ChatFormatting(int color) { this.color = color; }
    public Integer getColor() { return color; }
}

// Stand-in for Minecraft's Component: chat text, literal or translated.
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

public interface Component {
    String getString();
    Integer getColor();
    MutableComponent copy();
    default FormattedCharSequence getVisualOrderText() { return new FormattedCharSequence(getString(), getColor()); }
    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(key, args); }
    static MutableComponent literal(String text) { return new MutableComponent(text, null); }
    static MutableComponent empty() { return literal(""); }
}

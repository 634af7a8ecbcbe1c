// Stand-in for Minecraft's Font: fixed-width text measuring, word wrap, and a record of world-space draws.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class Font {
    public final List<Draw> drawn = new ArrayList<>();
    public final int lineHeight = 9;

    /**
     * Every character counts 6 pixels and a space 4, where Minecraft's font measures each glyph's
     * own width, so narrow letters such as i come out wider here.
     */
    public int width(String s) { return s.codePoints().map(c -> c == ' ' ? 4 : 6).sum(); }
    public int width(FormattedCharSequence s) { return width(s.text()); }

    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> out = new ArrayList<>();
        for (String para : text.getString().split("\n", -1)) {
            String line = null;
            for (String w : para.split(" ", -1)) {
                if (line != null && width(line + " " + w) > maxWidth) { out.add(new FormattedCharSequence(line, text.getColor())); line = w; }
                else line = line == null ? w : line + " " + w;
            }
            out.add(new FormattedCharSequence(line, text.getColor()));
        }
        return out;
    }

    public int drawInBatch(String text, float x, float y, int color, boolean shadow, Matrix4f pose, MultiBufferSource buffer, DisplayMode mode, int backgroundColor, int packedLight) {
        Vector3f p = pose.transformPosition(x, y, 0, new Vector3f());
        drawn.add(new Draw(text, p.x, p.y, p.z, color, packedLight));
        return (int) x + width(text);
    }

    public record Draw(String text, float x, float y, float z, int color, int light) {}

    public enum DisplayMode { NORMAL, SEE_THROUGH, POLYGON_OFFSET }
}

// Stand-in for Minecraft's MutableComponent: a component whose colour and appended parts can change.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?s|%%");
    private final String text;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Integer color;

    MutableComponent(String text, Object[] args) { this.text = text; this.args = args; }

    /**
     * Each format's getColor overwrites the colour and nothing else is kept, whereas Minecraft's
     * withStyle also applies bold, italic and the other non-colour formats.
     */
    public MutableComponent withStyle(ChatFormatting... styles) { for (ChatFormatting f : styles) color = f.getColor(); return this; }
    public MutableComponent withColor(int rgb) { color = rgb & 0xFFFFFF; return this; }
    public MutableComponent append(Component c) { siblings.add(c); return this; }

    // Own colour, else that of the first coloured appended part.
    public Integer getColor() { return color != null ? color : siblings.stream().map(Component::getColor).filter(Objects::nonNull).findFirst().orElse(null); }

    public MutableComponent copy() {
        MutableComponent c = new MutableComponent(text, args);
        c.color = color;
        c.siblings.addAll(siblings);
        return c;
    }

    public String getString() {
        StringBuilder b = new StringBuilder();
        if (args == null) b.append(text);
        else {
            Matcher m = ARG.matcher(Language.getInstance().getOrDefault(text));
            int next = 0;
            while (m.find()) {
                String r = "%";
                if (!m.group().equals("%%")) {
                    int i = m.group(1) == null ? next++ : Integer.parseInt(m.group(1)) - 1;
                    r = i < 0 || i >= args.length ? m.group() : args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
                }
                m.appendReplacement(b, Matcher.quoteReplacement(r));
            }
            m.appendTail(b);
        }
        siblings.forEach(s -> b.append(s.getString()));
        return b.toString();
    }
}

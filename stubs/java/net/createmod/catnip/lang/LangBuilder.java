// Stand-in for Catnip's LangBuilder: builds a translated line and adds it to goggle tooltips.
package net.createmod.catnip.lang;

import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class LangBuilder {
    private final String namespace;
    private MutableComponent component;

    public LangBuilder(String namespace) { this.namespace = namespace; }

    public LangBuilder translate(String key, Object... args) { return add(Component.translatable(namespace + "." + key, args)); }
    public LangBuilder add(Component c) { component = component == null ? c.copy() : component.append(c); return this; }
    public LangBuilder style(ChatFormatting f) { component().withStyle(f); return this; }
    /**
     * An empty builder gives an empty text here, while Catnip's version throws when nothing was
     * added.
     */
    public MutableComponent component() { return component == null ? component = Component.empty() : component; }
    public void forGoggles(List<? super MutableComponent> tooltip) { tooltip.add(Component.literal("    ").append(component())); }
}

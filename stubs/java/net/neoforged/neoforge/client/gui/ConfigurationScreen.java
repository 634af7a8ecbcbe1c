// Stand-in for NeoForge's ConfigurationScreen: lists and edits a mod's config values as text.
package net.neoforged.neoforge.client.gui;

import java.util.List;
import java.util.stream.Stream;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.ModConfigSpec.ConfigValue;

public class ConfigurationScreen extends Screen {
    private final ModContainer container;

    public ConfigurationScreen(ModContainer container, Screen parent) { super(Component.literal(container.getModId() + " configuration")); this.container = container; }

    private Stream<ConfigValue<?>> values() { return container.getConfigs().stream().flatMap(c -> c.getSpec().getValues().stream()); }

    public List<String> lines() { return values().map(v -> String.join(".", v.getPath()) + " = " + v.get() + v.range()).toList(); }

    // Bad text is refused and the value kept, as an edit box would.
    public String set(String key, String value) {
        ConfigValue<?> v = values().filter(c -> String.join(".", c.getPath()).equals(key)).findFirst().orElse(null);
        String error = v == null ? "no such value" : v.setText(value);
        return error == null ? key + " set to " + v.get() : "Refused " + key + ": " + error;
    }
}

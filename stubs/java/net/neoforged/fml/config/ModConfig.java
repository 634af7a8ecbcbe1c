// Stand-in for FML's ModConfig: a config spec registered by a mod, with its type and file name.
package net.neoforged.fml.config;

import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModConfig {
    public enum Type { COMMON }

    private final Type type;
    private final ModConfigSpec spec;
    private final ModContainer container;

    public ModConfig(Type type, ModConfigSpec spec, ModContainer container) { this.type = type; this.spec = spec; this.container = container; }

    public ModConfigSpec getSpec() { return spec; }
    public String getFileName() { return container.getModId() + "-" + type.name().toLowerCase() + ".toml"; }
}

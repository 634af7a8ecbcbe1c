// Stand-in game's config loader: reads each registered config's "key = value" file.
package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec.ConfigValue;

/**
 * Reads flat key = value lines rather than TOML as NeoForge does, and creates no file when one is
 * missing.
 */
public final class ConfigFile {
    public static void load(ModContainer container, Path configDir) {
        for (ModConfig config : container.getConfigs()) {
            Path file = configDir.resolve(config.getFileName());
            if (Files.exists(file)) try {
                for (String raw : Files.readAllLines(file)) {
                    String line = raw.split("#", 2)[0].trim();
                    String[] kv = line.split("=", 2);
                    ConfigValue<?> v = kv.length < 2 ? null : config.getSpec().getValues().stream().filter(c -> String.join(".", c.getPath()).equals(kv[0].trim())).findFirst().orElse(null);
                    String error = line.isEmpty() ? null : v == null ? "ignored line" : v.setText(kv[1]);
                    if (error == null) continue;
                    if (v != null) v.set(null); // falls back to the default
                    System.out.println(config.getFileName() + ": " + line + ": " + error + (v != null ? ", using default " + v.get() : ""));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}

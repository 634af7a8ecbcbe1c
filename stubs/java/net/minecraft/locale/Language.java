// Stand-in for Minecraft's Language: the en_us translation table read from assets/*/lang files.
package net.minecraft.locale;

import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

public class Language {
    private static Language instance;
    private final Map<String, String> table = new HashMap<>();

    /**
     * Lazily reads en_us only, from every assets folder on the class path in class loader order,
     * where Minecraft loads the selected language from its resource packs.
     */
    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
            try {
                for (URL u : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
                    URI uri = u.toURI();
                    if (uri.getScheme().equals("jar")) try { FileSystems.newFileSystem(uri, Map.of()); } catch (FileSystemAlreadyExistsException e) {}
                    instance.add(Path.of(uri));
                }
            } catch (Exception e) { throw new RuntimeException(e); }
        }
        return instance;
    }

    // Adds root/assets/*/lang/en_us.json of a datapack folder, overriding earlier entries.
    public static void load(Path root) { getInstance().add(root.resolve("assets")); }

    private synchronized void add(Path assets) {
        if (!Files.isDirectory(assets)) return;
        try (Stream<Path> dirs = Files.list(assets)) {
            for (Path f : dirs.map(d -> d.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList())
                try (Reader r = Files.newBufferedReader(f)) {
                    JsonParser.parseReader(r).getAsJsonObject().entrySet().forEach(e -> table.put(e.getKey(), e.getValue().getAsString()));
                }
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public synchronized String getOrDefault(String key) { return table.getOrDefault(key, key); }
}

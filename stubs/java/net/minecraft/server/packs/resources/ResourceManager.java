// Stand-in for Minecraft's ResourceManager: the data of the mod's resources and each datapack folder, later ones winning.
package net.minecraft.server.packs.resources;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

public record ResourceManager(List<Path> roots) {
    public Map<ResourceLocation, JsonElement> listJson(String folder) {
        Map<ResourceLocation, JsonElement> out = new LinkedHashMap<>();
        for (Path root : roots) {
            Path data = root.resolve("data");
            if (!Files.isDirectory(data)) continue;
            try (Stream<Path> namespaces = Files.list(data)) {
                for (Path ns : namespaces.toList()) {
                    Path dir = ns.resolve(folder);
                    if (!Files.isDirectory(dir)) continue;
                    try (Stream<Path> files = Files.walk(dir)) {
                        for (Path file : files.filter(f -> f.toString().endsWith(".json")).sorted().toList()) {
                            String path = dir.relativize(file).toString().replace('\\', '/');
                            // A file that fails to parse aborts the whole listing, whereas
                            // Minecraft's JSON reload listener logs it and skips that file.
                            out.put(ResourceLocation.fromNamespaceAndPath(ns.getFileName().toString(), path.substring(0, path.length() - 5)), JsonParser.parseString(Files.readString(file)));
                        }
                    }
                }
            } catch (IOException e) { throw new UncheckedIOException(e); }
        }
        return out;
    }
}

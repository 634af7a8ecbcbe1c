// Stand-in for Minecraft's ResourceLocation: a namespaced id, checked for legal characters.
package net.minecraft.resources;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record ResourceLocation(String namespace, String path) implements Comparable<ResourceLocation> {
    public static final Codec<ResourceLocation> CODEC = Codec.STRING.comapFlatMap(ResourceLocation::read, ResourceLocation::toString);
    public static final StreamCodec<ByteBuf, ResourceLocation> STREAM_CODEC = ByteBufCodecs.STRING_UTF8.map(ResourceLocation::parse, ResourceLocation::toString);
    public ResourceLocation {
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) throw new IllegalArgumentException("Non [a-z0-9_.-] character in id " + namespace + ":" + path);
    }
    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) { return new ResourceLocation(namespace, path); }
    /**
     * A leading colon leaves an empty namespace and throws here, whereas Minecraft's parse reads
     * it as the minecraft namespace.
     */
    public static ResourceLocation parse(String id) { int i = id.indexOf(':'); return i < 0 ? new ResourceLocation("minecraft", id) : new ResourceLocation(id.substring(0, i), id.substring(i + 1)); }
    public static DataResult<ResourceLocation> read(String id) {
        try { return DataResult.success(parse(id)); } catch (IllegalArgumentException e) { return DataResult.error(() -> "Not a valid resource location: " + id + " " + e.getMessage()); }
    }
    public String getNamespace() { return namespace; }
    public String getPath() { return path; }
    public String toLanguageKey() { return namespace + "." + path; }
    public String toLanguageKey(String type) { return type + "." + toLanguageKey(); }
    @Override public String toString() { return namespace + ":" + path; }
    /**
     * Orders by namespace first, whereas Minecraft orders by path, then namespace.
     */
    @Override public int compareTo(ResourceLocation o) { return toString().compareTo(o.toString()); }
}

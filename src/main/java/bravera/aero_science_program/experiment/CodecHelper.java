/*
 * Static helpers that move lists, optional values, maps and string-backed enums through Mojang's
 * data codecs and Minecraft's network stream codecs. The FriendlyByteBuf pairs write a count or a
 * presence flag before the payload, so each read must mirror its matching write. The MapCodec
 * helpers build named list fields: one is required, and the other falls back to an empty list.
 * enumCodec and validateEnum limit a plain string codec to a fixed set of names before any mapping
 * to enum constants.
 */
package bravera.aero_science_program.experiment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.OptionalFieldCodec;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.codec.StreamDecoder;
import net.minecraft.network.codec.StreamEncoder;

public class CodecHelper {

    /**
     * Reads the count written by writeList and then calls reader that many times. A count of zero
     * or less returns null rather than an empty list, so both a null list and an empty list read
     * back as null, and callers must handle that.
     */
    public static <T> List<T> readList(FriendlyByteBuf data, Function<FriendlyByteBuf, T> reader) {
        final int entries = data.readInt();
        if (entries <= 0)
            return null;
        final List<T> list = new ArrayList<>();
        for(int i = 0; i < entries; i++) {
            list.add(reader.apply(data));
        }
        return list;
    }

    /**
     * Writes an int count followed by each entry, so [a, b] becomes 2, a, b. Null and empty lists
     * both write 0, which readList turns back into null.
     */
    public static <T> void writeList(FriendlyByteBuf data, List<T> list, StreamEncoder<FriendlyByteBuf, T> writer) {
        if (list == null || list.isEmpty()) {
            data.writeInt(0);
        } else {
            data.writeInt(list.size());
            for(T entry : list) {
                writer.encode(data, entry);
            }
        }
    }

    /**
     * A missing value comes back as null, which mirrors writeOptional treating null as absent.
     */
    public static <T> T readOptional(FriendlyByteBuf data, StreamDecoder<FriendlyByteBuf, T> reader) {
        return data.readOptional(reader).orElse(null);
    }

    public static <T> void writeOptional(FriendlyByteBuf data, T value, StreamEncoder<FriendlyByteBuf, T> writer) {
        data.writeOptional(Optional.ofNullable(value), writer);
    }


    /**
     * This is a required field, so decoding fails when the name is missing.
     */
    public static <T> MapCodec<List<T>> listOf(String name, Codec<T> codec) {
        return codec.listOf().fieldOf(name);
    }

    /**
     * A missing field decodes to an immutable empty list. Encoding wraps the value in
     * Optional.ofNullable, so only a null list is left out; an empty list is still written.
     */
    public static <T> MapCodec<List<T>> optionalListOf(String name, Codec<T> codec) {
        return new OptionalFieldCodec<>(name, codec.listOf(), false)
                .xmap(o -> o.orElse(List.of()), Optional::ofNullable);
    }

    /**
     * Decodes into a mutable ArrayList behind a length prefix.
     */
    public static <T, B extends ByteBuf> StreamCodec<B, List<T>> streamListOf(StreamCodec<B, T> codec) {
        return codec.apply(ByteBufCodecs.collection(ArrayList::new));
    }

    /**
     * Writes a presence flag before the list. An absent list decodes to a new empty ArrayList, and
     * a null list encodes as absent.
     */
    public static <T, B extends ByteBuf> StreamCodec<B, ? extends List<T>> streamOptionalListOf(StreamCodec<B, T> codec) {
        return ByteBufCodecs.optional(codec.apply(ByteBufCodecs.collection(ArrayList::new)))
                .map(o -> o.orElse(new ArrayList<>()), Optional::ofNullable);
    }

    /**
     * Decoded maps are HashMaps, and the entry count is capped at 256.
     */
    public static <B extends ByteBuf, K, V> StreamCodec<B, Map<K, V>> streamMapOf(StreamCodec<? super B, K> keyCodec, StreamCodec<? super B, V> valueCodec) {
        return ByteBufCodecs.map(HashMap::new, keyCodec, valueCodec, 256);
    }

    // Ensure the string codec only accepts the given entries of the enum named enumName
    public static Codec<String> enumCodec(String enumName, String... entries) {
        // List.of copies the varargs, so later changes to the array do not change the set of
        // accepted names.
        final List<String> entriesList = List.of(entries);
        return Codec.STRING.validate(str -> validateEnum(enumName, str, entriesList));
    }

    /**
     * Matches by a case-sensitive linear scan. On a miss, the error message is built lazily and
     * lists every accepted name, for example "'between' is not valid for enum Equality[equal,
     * greater_than, ...]".
     */
    public static DataResult<String> validateEnum(String enumName, String value, Iterable<String> entries) {
        for (String entry: entries) {
            if (value.equals(entry))
                return DataResult.success(value);
        }
        return DataResult.error(() -> String.format("'%s' is not valid for enum %s[%s]", value, enumName, String.join(", ", entries)));
    }

}

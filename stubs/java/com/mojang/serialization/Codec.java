// Stand-in for Mojang's Codec: converts a value to and from JSON, reporting failures as a DataResult.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.OptionalFieldCodec;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

@SuppressWarnings("unchecked")
public interface Codec<A> {
    DataResult<A> read(JsonElement json);
    JsonElement write(A value);

    Codec<String> STRING = of(j -> j.isJsonPrimitive() && j.getAsJsonPrimitive().isString() ? DataResult.success(j.getAsString()) : err("Not a string: " + j), JsonPrimitive::new);
    Codec<Boolean> BOOL = of(j -> j.isJsonPrimitive() && j.getAsJsonPrimitive().isBoolean() ? DataResult.success(j.getAsBoolean()) : err("Not a boolean: " + j), JsonPrimitive::new);
    Codec<Float> FLOAT = of(j -> number(j).map(BigDecimal::floatValue), JsonPrimitive::new);
    /**
     * Rejects a non-integral or out-of-range number, where Mojang's INT takes the number's
     * intValue.
     */
    Codec<Integer> INT = of(j -> number(j).flatMap(n -> {
        try { return DataResult.success(n.intValueExact()); } catch (ArithmeticException e) { return err("Not an int: " + j); }
    }), JsonPrimitive::new);

    static <A> Codec<A> of(Function<JsonElement, DataResult<A>> reader, Function<A, JsonElement> writer) {
        return new Codec<>() {
            public DataResult<A> read(JsonElement json) { return reader.apply(json); }
            public JsonElement write(A value) { return writer.apply(value); }
        };
    }
    private static <A> DataResult<A> err(String message) { return DataResult.error(() -> message); }
    private static DataResult<BigDecimal> number(JsonElement j) {
        return j.isJsonPrimitive() && j.getAsJsonPrimitive().isNumber() ? DataResult.success(j.getAsBigDecimal()) : err("Not a number: " + j);
    }

    default <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) { return read((JsonElement) input).map(a -> Pair.of(a, input)); }
    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return read((JsonElement) input); }
    /**
     * The ops argument is ignored and encoding always succeeds, whereas Mojang's encodeStart
     * writes through the given DynamicOps and can return an error.
     */
    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) { return DataResult.success((T) write(value)); }

    default <S> Codec<S> xmap(Function<A, S> to, Function<S, A> from) { return of(j -> read(j).map(to), s -> write(from.apply(s))); }
    default <S> Codec<S> comapFlatMap(Function<A, DataResult<S>> to, Function<S, A> from) { return of(j -> read(j).flatMap(to), s -> write(from.apply(s))); }
    default Codec<A> validate(Function<A, DataResult<A>> check) { return comapFlatMap(check, a -> a); }

    /**
     * A failing element ends the read with that element's message and no partial list, whereas
     * Mojang's list codec keeps the elements it could read as a partial result.
     */
    default Codec<List<A>> listOf() {
        return of(j -> {
            if (!j.isJsonArray()) return err("Not a JSON array: " + j);
            List<A> out = new ArrayList<>();
            for (JsonElement e : j.getAsJsonArray()) {
                DataResult<A> r = read(e);
                int i = out.size();
                if (r.isError()) return DataResult.error(() -> "Element " + i + ": " + r.error().get().message());
                out.add(r.getOrThrow());
            }
            return DataResult.success(out);
        }, l -> {
            JsonArray a = new JsonArray();
            l.forEach(v -> a.add(write(v)));
            return a;
        });
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.of(o -> o.has(name) ? read(o.get(name)).mapError(m -> "Field " + name + ": " + m) : err("No key " + name + " in " + o),
                (a, o) -> o.add(name, write(a)));
    }
    default MapCodec<Optional<A>> optionalFieldOf(String name) { return new OptionalFieldCodec<>(name, this, false); }
    /**
     * The value is always written, even when it equals the default, whereas Mojang's version
     * leaves the field out in that case.
     */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) { return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue), Optional::of); }
}

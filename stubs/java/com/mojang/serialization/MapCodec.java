// Stand-in for Mojang's MapCodec: reads and writes a value as entries of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

public abstract class MapCodec<A> {
    /**
     * Reads straight from a gson JsonObject, whereas Mojang's MapCodec decodes through DynamicOps
     * and a MapLike in any format.
     */
    public abstract DataResult<A> read(JsonObject o);
    public abstract void write(A value, JsonObject o);

    public static <A> MapCodec<A> of(Function<JsonObject, DataResult<A>> reader, BiConsumer<A, JsonObject> writer) {
        return new MapCodec<>() {
            public DataResult<A> read(JsonObject o) { return reader.apply(o); }
            public void write(A value, JsonObject o) { writer.accept(value, o); }
        };
    }

    public static <A> MapCodec<A> unit(Supplier<A> value) { return of(o -> DataResult.success(value.get()), (a, o) -> {}); }
    public <S> MapCodec<S> xmap(Function<A, S> to, Function<S, A> from) { return of(o -> read(o).map(to), (s, o) -> write(from.apply(s), o)); }
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return new RecordCodecBuilder<>(this, getter); }

    public Codec<A> codec() {
        return Codec.of(j -> j.isJsonObject() ? read(j.getAsJsonObject()) : DataResult.error(() -> "Not a JSON object: " + j), a -> {
            JsonObject o = new JsonObject();
            write(a, o);
            return o;
        });
    }
}

// Stand-in for Mojang's OptionalFieldCodec: a JSON object field that may be absent (or null).
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import java.util.Optional;

public class OptionalFieldCodec<A> extends MapCodec<Optional<A>> {
    private final String name;
    private final MapCodec<A> field;
    private final boolean lenient;

    public OptionalFieldCodec(String name, Codec<A> codec, boolean lenient) {
        this.name = name;
        this.field = codec.fieldOf(name);
        this.lenient = lenient;
    }

    public DataResult<Optional<A>> read(JsonObject o) {
        if (!o.has(name) || o.get(name).isJsonNull()) return DataResult.success(Optional.empty());
        DataResult<Optional<A>> r = field.read(o).map(Optional::of);
        return lenient && r.isError() ? DataResult.success(Optional.empty()) : r;
    }

    public void write(Optional<A> value, JsonObject o) { if (value != null) value.ifPresent(a -> field.write(a, o)); }
}

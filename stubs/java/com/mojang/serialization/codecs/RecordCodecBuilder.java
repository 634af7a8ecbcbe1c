// Stand-in for Mojang's RecordCodecBuilder: a record codec from named fields, their getters and a constructor.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import java.util.List;
import java.util.function.Function;

@SuppressWarnings("unchecked")
public record RecordCodecBuilder<O, A>(MapCodec<A> codec, Function<O, A> getter) {
    public static <O> Codec<O> create(Function<Instance, MapCodec<O>> builder) { return mapCodec(builder).codec(); }
    public static <O> MapCodec<O> mapCodec(Function<Instance, MapCodec<O>> builder) { return builder.apply(new Instance()); }

    private void write(O value, JsonObject o) { codec.write(getter.apply(value), o); }

    private static <O> MapCodec<O> build(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> ctor) {
        return MapCodec.of(o -> {
            Object[] v = new Object[fields.size()];
            for (int i = 0; i < v.length; i++) {
                DataResult<?> r = fields.get(i).codec.read(o);
                if (r.isError()) return DataResult.error(r.error().get().messageSupplier());
                v[i] = r.getOrThrow();
            }
            return DataResult.success(ctor.apply(v));
        }, (x, o) -> fields.forEach(f -> f.write(x, o)));
    }

    public static final class Instance {
        public <O, A> P1<O, A> group(RecordCodecBuilder<O, A> a) { return new P1<>(a); }
        /**
         * Only one, seven or nine fields can be grouped here, whereas Mojang's Instance offers
         * group for every count from one to sixteen.
         */
        public <O, A, B, C, D, E, F, G> P7<O, A, B, C, D, E, F, G> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c,
                RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f, RecordCodecBuilder<O, G> g) {
            return new P7<>(List.of(a, b, c, d, e, f, g));
        }
        public <O, A, B, C, D, E, F, G, H, I> P9<O, A, B, C, D, E, F, G, H, I> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c,
                RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f, RecordCodecBuilder<O, G> g, RecordCodecBuilder<O, H> h, RecordCodecBuilder<O, I> i) {
            return new P9<>(List.of(a, b, c, d, e, f, g, h, i));
        }
    }

    public interface F7<A, B, C, D, E, F, G, R> { R apply(A a, B b, C c, D d, E e, F f, G g); }
    public interface F9<A, B, C, D, E, F, G, H, I, R> { R apply(A a, B b, C c, D d, E e, F f, G g, H h, I i); }

    public record P1<O, A>(RecordCodecBuilder<O, A> a) {
        public MapCodec<O> apply(Instance i, Function<A, O> f) { return build(List.of(a), v -> f.apply((A) v[0])); }
    }
    public record P7<O, A, B, C, D, E, F, G>(List<RecordCodecBuilder<O, ?>> l) {
        public MapCodec<O> apply(Instance i, F7<A, B, C, D, E, F, G, O> f) { return build(l, v -> f.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4], (F) v[5], (G) v[6])); }
    }
    public record P9<O, A, B, C, D, E, F, G, H, I>(List<RecordCodecBuilder<O, ?>> l) {
        public MapCodec<O> apply(Instance i, F9<A, B, C, D, E, F, G, H, I, O> f) {
            return build(l, v -> f.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4], (F) v[5], (G) v[6], (H) v[7], (I) v[8]));
        }
    }
}

// Stand-in for Minecraft's ByteBufCodecs: primitive and container stream codecs over Netty buffers.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.function.IntFunction;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Long> VAR_LONG = StreamCodec.of(ByteBufCodecs::writeVar, b -> readVar(b, 10));
    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of((b, i) -> writeVar(b, i & 0xFFFFFFFFL), b -> (int) readVar(b, 5));
    StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);
    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    /**
     * No length limit is checked in either direction, unlike Minecraft's STRING_UTF8, which
     * rejects strings over 32767 characters.
     */
    StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of((b, s) -> { byte[] a = s.getBytes(StandardCharsets.UTF_8); VAR_INT.encode(b, a.length); b.writeBytes(a); },
            b -> b.readCharSequence(VAR_INT.decode(b), StandardCharsets.UTF_8).toString());

    private static void writeVar(ByteBuf b, long v) {
        for (; (v & ~0x7FL) != 0; v >>>= 7) b.writeByte((int) v & 0x7F | 0x80);
        b.writeByte((int) v);
    }

    private static long readVar(ByteBuf b, int max) {
        long v = 0;
        for (int i = 0; i < max; i++) { byte x = b.readByte(); v |= (x & 0x7FL) << 7 * i; if (x >= 0) return v; }
        throw new IllegalArgumentException("VarInt over " + max + " bytes");
    }

    private static int limit(int n, int max) {
        if (n < 0 || n > max) throw new IllegalArgumentException("Map size " + n + " is outside the limit " + max);
        return n;
    }

    static <B extends ByteBuf, V> StreamCodec<B, Optional<V>> optional(StreamCodec<B, V> c) {
        return StreamCodec.of((b, o) -> { b.writeBoolean(o.isPresent()); o.ifPresent(v -> c.encode(b, v)); },
                b -> b.readBoolean() ? Optional.of(c.decode(b)) : Optional.empty());
    }

    static <B extends ByteBuf, V, C extends Collection<V>> StreamCodec.CodecOperation<B, V, C> collection(IntFunction<C> factory) {
        return c -> StreamCodec.of((b, l) -> { VAR_INT.encode(b, l.size()); l.forEach(v -> c.encode(b, v)); }, b -> {
            int n = VAR_INT.decode(b);
            C l = factory.apply(Math.min(n, 1024));
            for (int i = 0; i < n; i++) l.add(c.decode(b));
            return l;
        });
    }

    static <B extends ByteBuf, K, V, M extends Map<K, V>> StreamCodec<B, M> map(IntFunction<M> factory, StreamCodec<? super B, K> kc, StreamCodec<? super B, V> vc, int max) {
        return StreamCodec.of((b, m) -> { VAR_INT.encode(b, limit(m.size(), max)); m.forEach((k, v) -> { kc.encode(b, k); vc.encode(b, v); }); }, b -> {
            int n = limit(VAR_INT.decode(b), max);
            M m = factory.apply(n);
            for (int i = 0; i < n; i++) m.put(kc.decode(b), vc.decode(b));
            return m;
        });
    }
}

// Stand-in for Minecraft's FriendlyByteBuf: a growable heap Netty buffer with optional helpers.
package net.minecraft.network;

import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;
import java.util.Optional;
import net.minecraft.network.codec.StreamDecoder;
import net.minecraft.network.codec.StreamEncoder;

public class FriendlyByteBuf extends UnpooledHeapByteBuf {
    /**
     * Owns a fresh heap buffer, while Minecraft's FriendlyByteBuf wraps a ByteBuf passed to it.
     */
    public FriendlyByteBuf() { super(UnpooledByteBufAllocator.DEFAULT, 256, Integer.MAX_VALUE); }

    public <T> Optional<T> readOptional(StreamDecoder<? super FriendlyByteBuf, T> d) { return readBoolean() ? Optional.of(d.decode(this)) : Optional.empty(); }

    public <T> void writeOptional(Optional<T> o, StreamEncoder<? super FriendlyByteBuf, T> e) { writeBoolean(o.isPresent()); o.ifPresent(v -> e.encode(this, v)); }
}

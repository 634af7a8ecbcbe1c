// Stand-in for Catnip's CatnipStreamCodecs: extra stream codecs for game types.
package net.createmod.catnip.codecs.stream;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.phys.Vec3;

public interface CatnipStreamCodecs {
    StreamCodec<ByteBuf, Vec3> VEC3 = StreamCodec.of((b, v) -> b.writeDouble(v.x).writeDouble(v.y).writeDouble(v.z),
            b -> new Vec3(b.readDouble(), b.readDouble(), b.readDouble()));
}

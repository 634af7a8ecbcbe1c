// Stand-in for Catnip's CatnipPacketRegistry: packet types by id, with their stream codecs.
package net.createmod.catnip.net.base;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public class CatnipPacketRegistry {
    public static final Map<ResourceLocation, PacketType<?>> REGISTERED = new LinkedHashMap<>();
    private final List<PacketType<?>> packets = new ArrayList<>();
    /**
     * The mod id and version are ignored in this stub, unlike Catnip, which uses them when it
     * registers the packets on the network.
     */
    public CatnipPacketRegistry(String modId, int version) {}
    public void registerPacket(PacketType<?> type) { packets.add(type); }
    public void registerAllPackets() { for (PacketType<?> type : packets) REGISTERED.put(type.type().id(), type); }
    public record PacketType<T extends BasePacketPayload>(CustomPacketPayload.Type<T> type, Class<T> clazz, StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {}
}

/*
 * Lists the mod's network payloads as enum constants. Each constant builds a Catnip packet type
 * whose id comes from its lowercased name, so UPDATE_EXPERIMENTS becomes
 * aero_science_program:update_experiments. register() creates a registry for the mod namespace,
 * adds every constant's type in declaration order, and then registers them all together.
 */
package bravera.aero_science_program;

import bravera.aero_science_program.experiment.UpdateExperimentsPacket;
import bravera.aero_science_program.research_probe.ResearchProbeSyncPacket;

import net.createmod.catnip.net.base.BasePacketPayload;
import net.createmod.catnip.net.base.CatnipPacketRegistry;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public enum CustomPackets implements BasePacketPayload.PacketTypeProvider
{
    UPDATE_EXPERIMENTS(UpdateExperimentsPacket.class, UpdateExperimentsPacket.STREAM_CODEC),
    RESEARCH_PROBE_SYNC(ResearchProbeSyncPacket.class, ResearchProbeSyncPacket.STREAM_CODEC);

    private final CatnipPacketRegistry.PacketType<?> type;

    <T extends BasePacketPayload> CustomPackets(Class<T> clazz, StreamCodec<? super RegistryFriendlyByteBuf, T> codec)
    {
        // Locale.ROOT keeps the ids identical on every system locale, for example where a locale
        // lowercases 'I' to a dotless i.
        String name = name().toLowerCase(java.util.Locale.ROOT);
        this.type = new CatnipPacketRegistry.PacketType<>(new CustomPacketPayload.Type<>(AeroScienceProgram.ID(name)), clazz, codec);
    }

    @Override
    public <T extends CustomPacketPayload> CustomPacketPayload.Type<T> getType()
    {
        // Unchecked cast: the caller picks T, while the stored type was built from the payload
        // class passed to the constructor.
        return (CustomPacketPayload.Type<T>)type.type();
    }

    public static void register()
    {
        CatnipPacketRegistry packetRegistry = new CatnipPacketRegistry(AeroScienceProgram.MOD_ID, 1);
        for (CustomPackets packet : CustomPackets.values())
        {
            packetRegistry.registerPacket(packet.type);
        }
        // Called only once every type has been added in the loop above.
        packetRegistry.registerAllPackets();
    }
}

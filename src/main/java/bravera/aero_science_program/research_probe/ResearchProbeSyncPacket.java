/*
 * Clientbound packet that copies a probe's stage, stage progress, two bounding positions and
 * completion flag from server to client. STREAM_CODEC encodes the fields in record order, and
 * handle looks up the block entity at the given position and passes the whole packet to
 * syncFromServer. If no research probe is at that position on the client, the packet has no
 * effect.
 */
package bravera.aero_science_program.research_probe;

import bravera.aero_science_program.CustomPackets;

import net.createmod.catnip.codecs.stream.CatnipStreamCodecs;
import net.createmod.catnip.net.base.BasePacketPayload;
import net.createmod.catnip.net.base.ClientboundPacketPayload;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.phys.Vec3;

public record ResearchProbeSyncPacket(BlockPos blockPos, int stage, int stageProgress, Vec3 minPosition, Vec3 maxPosition, boolean isComplete) implements ClientboundPacketPayload {
    /**
     * The codec pairs must stay in constructor parameter order, because composite rebuilds the
     * record positionally from the decoded values.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ResearchProbeSyncPacket> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, ResearchProbeSyncPacket::blockPos,
            ByteBufCodecs.VAR_INT, ResearchProbeSyncPacket::stage,
            ByteBufCodecs.VAR_INT, ResearchProbeSyncPacket::stageProgress,
            CatnipStreamCodecs.VEC3, ResearchProbeSyncPacket::minPosition,
            CatnipStreamCodecs.VEC3, ResearchProbeSyncPacket::maxPosition,
            ByteBufCodecs.BOOL, ResearchProbeSyncPacket::isComplete,
            ResearchProbeSyncPacket::new
    );

    @Override
    public void handle(LocalPlayer player) {
        var level = player.clientLevel;
        // The instanceof test also rejects a null block entity, so a missing block needs no
        // separate check.
        if (level.getBlockEntity(blockPos) instanceof ResearchProbeBlockEntity researchProbeBE)
            researchProbeBE.syncFromServer(this);
    }

    @Override
    public BasePacketPayload.PacketTypeProvider getTypeProvider() {
        return CustomPackets.RESEARCH_PROBE_SYNC;
    }
}

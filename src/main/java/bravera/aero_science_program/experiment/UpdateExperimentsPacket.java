/*
 * Client-bound packet that carries the server's full experiment map, encoded as a map from
 * ResourceLocation keys to values written with Experiment.STREAM_CODEC. When the packet arrives,
 * handle passes the map to ExperimentDataLoader.updateFromServer, which replaces the client's
 * whole map.
 */
package bravera.aero_science_program.experiment;

import bravera.aero_science_program.CustomPackets;

import java.util.Map;

import net.createmod.catnip.net.base.BasePacketPayload;
import net.createmod.catnip.net.base.ClientboundPacketPayload;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

public record UpdateExperimentsPacket(Map<ResourceLocation, Experiment> experiments) implements ClientboundPacketPayload {
    public static final StreamCodec<RegistryFriendlyByteBuf, UpdateExperimentsPacket> STREAM_CODEC =
            StreamCodec.composite(
                    CodecHelper.streamMapOf(ResourceLocation.STREAM_CODEC, Experiment.STREAM_CODEC), UpdateExperimentsPacket::experiments,
                    UpdateExperimentsPacket::new);

    /**
     * The player argument is unused; the loader singleton receives the data.
     */
    @Override
    public void handle(LocalPlayer player) {
        ExperimentDataLoader.INSTANCE.updateFromServer(experiments);
    }

    @Override
    public BasePacketPayload.PacketTypeProvider getTypeProvider() {
        return CustomPackets.UPDATE_EXPERIMENTS;
    }
}

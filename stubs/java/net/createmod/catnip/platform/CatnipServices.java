// Stand-in for Catnip's CatnipServices: the network encodes each packet with its stream codec, decodes it and hands it to the client player.
package net.createmod.catnip.platform;

import java.util.List;
import net.createmod.catnip.net.base.CatnipPacketRegistry;
import net.createmod.catnip.net.base.ClientboundPacketPayload;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class CatnipServices {
    public static final Network NETWORK = new Network();
    public static class Network {
        public int delivered;
        /**
         * Any non-empty list delivers the packet once, to the local client player, whoever is
         * listed, where Catnip sends it to each listed player.
         */
        public void sendToClients(List<ServerPlayer> players, ClientboundPacketPayload packet) { if (!players.isEmpty()) deliver(packet); }
        public void sendToClientsAround(ServerLevel level, Vec3 origin, double radius, ClientboundPacketPayload packet) {
            LocalPlayer player = Minecraft.getInstance().player;
            if (player != null && player.position().distanceTo(origin) <= radius) deliver(packet);
        }
        @SuppressWarnings("unchecked")
        private <T extends ClientboundPacketPayload> void deliver(T packet) {
            var type = (CatnipPacketRegistry.PacketType<T>) CatnipPacketRegistry.REGISTERED.get(packet.type().id());
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
            type.codec().encode(buf, packet);
            type.codec().decode(buf).handle(Minecraft.getInstance().player);
            delivered++;
        }
    }
}

// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /**
     * Unlike Minecraft's constructor, this needs no server or game profile.
     */
    public ServerPlayer(ServerLevel level, double x, double y, double z) { super(level, x, y, z); }
}

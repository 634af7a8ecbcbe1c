// Stand-in for Sable's ServerSubLevel: blocks held in a plot of the level, placed in the world at a moving position.
package dev.ryanhcode.sable.sublevel;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public class ServerSubLevel {
    public static final int PLOT_SIZE = 1024;
    public final ServerLevel level;
    public final BlockPos plotOrigin;
    public final List<BlockPos> blocks = new ArrayList<>();
    public Vec3 position;
    public ServerSubLevel(ServerLevel level, BlockPos plotOrigin, Vec3 position) { this.level = level; this.plotOrigin = plotOrigin; this.position = position; }
    public boolean contains(Vec3 pos) { return pos.x >= plotOrigin.getX() && pos.x < plotOrigin.getX() + PLOT_SIZE; }
    public Vec3 toWorld(Vec3 pos) { return pos.subtract(new Vec3(plotOrigin.getX(), plotOrigin.getY(), plotOrigin.getZ())).add(position.x, position.y, position.z); }
}

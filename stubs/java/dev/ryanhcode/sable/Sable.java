// Stand-in for Sable: sub-levels (contraptions) that hold blocks in plots, assembly, and the per-tick actor calls.
package dev.ryanhcode.sable;

import dev.ryanhcode.sable.api.block.BlockEntitySubLevelActor;
import dev.ryanhcode.sable.api.block.BlockSubLevelAssemblyListener;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class Sable {
    public static final int PLOT_GRID_START = 20_000_000;
    public static final List<ServerSubLevel> SUB_LEVELS = new ArrayList<>();
    public static final Helper HELPER = new Helper();
    public static class Helper {
        public Vec3 projectOutOfSubLevel(Level level, Vec3 pos) {
            if (level != null) for (ServerSubLevel subLevel : SUB_LEVELS) if (subLevel.contains(pos)) return subLevel.toWorld(pos);
            return pos;
        }
        public boolean isInPlotGrid(BlockEntity be) { return be.getBlockPos().getX() >= PLOT_GRID_START; }
    }
    public static ServerSubLevel assemble(ServerLevel level, BlockPos pos) {
        BlockPos newPos = new BlockPos(PLOT_GRID_START + SUB_LEVELS.size() * ServerSubLevel.PLOT_SIZE, 0, 0);
        ServerSubLevel subLevel = new ServerSubLevel(level, newPos, new Vec3(pos.getX(), pos.getY(), pos.getZ()));
        SUB_LEVELS.add(subLevel);
        BlockState state = level.getBlockState(pos);
        BlockEntity be = level.getBlockEntity(pos);
        CompoundTag tag = be == null ? null : be.saveWithoutMetadata(level.registryAccess());
        level.removeBlock(pos, true);
        level.setBlock(newPos, state, 3);
        if (tag != null) level.getBlockEntity(newPos).loadWithComponents(tag, level.registryAccess());
        subLevel.blocks.add(newPos);
        if (state.getBlock() instanceof BlockSubLevelAssemblyListener listener) listener.afterMove(level, level, state, pos, newPos);
        return subLevel;
    }
    public static void tick() {
        for (ServerSubLevel subLevel : SUB_LEVELS)
            for (BlockPos pos : subLevel.blocks) if (subLevel.level.getBlockEntity(pos) instanceof BlockEntitySubLevelActor actor) actor.sable$tick(subLevel);
    }
}

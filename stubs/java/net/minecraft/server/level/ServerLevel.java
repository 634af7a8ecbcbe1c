// Stand-in for Minecraft's ServerLevel: the server's world, dropping broken blocks' loot.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    public ServerLevel(MinecraftServer server) { super(false); this.server = server; }
    public MinecraftServer getServer() { return server; }
    /**
     * No break particles, sound or game event are sent, unlike Minecraft's destroyBlock.
     */
    @Override public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        BlockState state = getBlockState(pos);
        if (state == null) return false;
        Vec3 center = pos.getCenter();
        if (dropBlock) {
            LootParams params = new LootParams.Builder(this).withParameter(LootContextParams.ORIGIN, center).withParameter(LootContextParams.BLOCK_STATE, state)
                .withParameter(LootContextParams.BLOCK_ENTITY, getBlockEntity(pos)).withParameter(LootContextParams.TOOL, ItemStack.EMPTY).create(LootContextParamSets.BLOCK);
            for (ItemStack stack : server.getLootTable(state.getBlock().getLootTable()).getRandomItems(params, random)) Containers.dropItemStack(this, center.x, center.y, center.z, stack);
        }
        return removeBlock(pos, false);
    }
}

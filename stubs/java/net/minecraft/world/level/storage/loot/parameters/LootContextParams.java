// Stand-in for Minecraft's LootContextParams: the typed keys of a loot roll's context.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class LootContextParams {
    public record Param<T>(String name) {}
    public static final Param<Vec3> ORIGIN = new Param<>("origin");
    public static final Param<BlockState> BLOCK_STATE = new Param<>("block_state");
    public static final Param<BlockEntity> BLOCK_ENTITY = new Param<>("block_entity");
    public static final Param<Entity> THIS_ENTITY = new Param<>("this_entity");
    public static final Param<ItemStack> TOOL = new Param<>("tool");
}

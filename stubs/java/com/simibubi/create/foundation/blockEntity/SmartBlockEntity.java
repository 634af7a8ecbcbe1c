// Stand-in for Create's SmartBlockEntity: saving and loading through write and read.
package com.simibubi.create.foundation.blockEntity;

import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class SmartBlockEntity extends BlockEntity {
    public SmartBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }
    /**
     * Nothing in this stub calls this, so the behaviours it lists are never attached, whereas
     * Create's SmartBlockEntity collects them in its constructor.
     */
    public abstract void addBehaviours(List<BlockEntityBehaviour> behaviours);
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {}
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {}
    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) { write(tag, registries, false); }
    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) { read(tag, registries, false); }
}

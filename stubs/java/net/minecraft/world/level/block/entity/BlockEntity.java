// Stand-in for Minecraft's BlockEntity: saving, loading and implicit components.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds no components of its own: collectComponents returns only what collectImplicitComponents
 * adds, and applyComponentsFromItemStack only passes the stack's values to
 * applyImplicitComponents, where Minecraft keeps the components left over in the block entity and
 * includes them when collecting.
 */
public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    protected final BlockPos worldPosition;
    private final BlockState blockState;
    protected Level level;
    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { this.type = type; this.worldPosition = pos; this.blockState = state; }
    public BlockEntityType<?> getType() { return type; }
    public BlockPos getBlockPos() { return worldPosition; }
    public BlockState getBlockState() { return blockState; }
    public Level getLevel() { return level; }
    public boolean hasLevel() { return level != null; }
    public void setLevel(Level level) { this.level = level; }
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {}
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {}
    public CompoundTag saveWithoutMetadata(HolderLookup.Provider registries) { CompoundTag tag = new CompoundTag(); saveAdditional(tag, registries); return tag; }
    public void loadWithComponents(CompoundTag tag, HolderLookup.Provider registries) { loadAdditional(tag, registries); }
    public interface DataComponentInput { <T> T get(DataComponentType<T> type); default <T> T getOrDefault(DataComponentType<T> type, T fallback) { T v = get(type); return v == null ? fallback : v; } }
    protected void applyImplicitComponents(DataComponentInput input) {}
    protected void collectImplicitComponents(DataComponentMap.Builder components) {}
    public void removeComponentsFromTag(CompoundTag tag) {}
    public void applyComponentsFromItemStack(ItemStack stack) { applyImplicitComponents(new DataComponentInput() { public <T> T get(DataComponentType<T> type) { return stack.get(type); } }); }
    public DataComponentMap collectComponents() { DataComponentMap.Builder builder = DataComponentMap.builder(); collectImplicitComponents(builder); return builder.build(); }
}

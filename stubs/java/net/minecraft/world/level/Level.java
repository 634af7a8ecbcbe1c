// Stand-in for Minecraft's Level: blocks, block entities, entities and a flat world's ground, fluids, biome and dimension.
package net.minecraft.world.level;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

/**
 * Keeps blocks, block entities and entities in plain maps and lists; unlike Minecraft's Level, an
 * unset position gives null rather than air, the ground height is one fixed value for every column
 * and heightmap type, and setBlock ignores its flags and always returns true.
 */
public class Level implements BlockGetter {
    public record FluidLayer(ResourceLocation fluid, int minY, int maxY) {}
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create(0);
    public final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
    public final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    public final List<Entity> entities = new ArrayList<>();
    public final List<FluidLayer> fluids = new ArrayList<>();
    public int ground = 64;
    public ResourceLocation biome = ResourceLocation.parse("plains");
    public ResourceKey<Level> dimension = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("overworld"));
    public long gameTime;
    public Level(boolean isClientSide) { this.isClientSide = isClientSide; }
    public RandomSource getRandom() { return random; }
    public long getGameTime() { return gameTime; }
    public RegistryAccess registryAccess() { return RegistryAccess.INSTANCE; }
    public RecipeManager getRecipeManager() { return new RecipeManager(); }
    public ResourceKey<Level> dimension() { return dimension; }
    public int getHeight(Heightmap.Types type, int x, int z) { return ground; }
    public FluidState getFluidState(BlockPos pos) {
        ResourceLocation id = fluids.stream().filter(l -> pos.getY() >= l.minY() && pos.getY() <= l.maxY()).map(FluidLayer::fluid).reduce((a, b) -> b).orElse(ResourceLocation.parse("empty"));
        return new FluidState(BuiltInRegistries.FLUID.wrap(id));
    }
    public Holder<Biome> getBiome(BlockPos pos) { return BuiltInRegistries.BIOME.wrap(biome); }
    @Override public BlockState getBlockState(BlockPos pos) { return blocks.get(pos); }
    @Override public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        blocks.put(pos, state);
        blockEntities.remove(pos);
        if (state.getBlock() instanceof EntityBlock entityBlock) setBlockEntity(entityBlock.newBlockEntity(pos, state));
        return true;
    }
    public void setBlockEntity(BlockEntity be) { be.setLevel(this); blockEntities.put(be.getBlockPos(), be); }
    public boolean removeBlock(BlockPos pos, boolean isMoving) { blockEntities.remove(pos); return blocks.remove(pos) != null; }
    /**
     * dropBlock is ignored and nothing drops, where in Minecraft true spawns the block's drops.
     */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock) { return removeBlock(pos, false); }
    public void addFreshEntity(Entity entity) { entities.add(entity); }
}

// Stand-in for Minecraft's BlockBehaviour: block properties and the overridable behaviour.
package net.minecraft.world.level.block.state;

import com.mojang.serialization.MapCodec;
import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Properties records nothing: each setter drops its value and returns itself, and the constructor
 * ignores it, where Minecraft stores them as the block's hardness, resistance, map color and
 * occlusion.
 */
public abstract class BlockBehaviour {
    protected BlockBehaviour(Properties properties) {}
    protected abstract MapCodec<? extends Block> codec();
    protected static <B extends Block> MapCodec<B> simpleCodec(Function<Properties, B> factory) { return MapCodec.unit(() -> factory.apply(Properties.of())); }
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) { return InteractionResult.PASS; }
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return new VoxelShape(0, 0, 0, 1, 1, 1); }
    public static class Properties {
        public static Properties of() { return new Properties(); }
        public Properties explosionResistance(float v) { return this; }
        public Properties destroyTime(float v) { return this; }
        public Properties mapColor(MapColor v) { return this; }
        public Properties noOcclusion() { return this; }
    }
}

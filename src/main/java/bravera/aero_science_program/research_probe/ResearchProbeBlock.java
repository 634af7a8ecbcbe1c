/*
 * Defines the research probe as a directional block that takes its facing from the clicked face.
 * Its outline is a narrow column that rotates with that facing. Right-clicks are handed to the
 * block entity, and the block entity's progress is reset whenever the block is moved into another
 * level. register creates the block, its item and the block entity type in that order.
 * getAllVariants builds one item stack per loaded experiment type.
 */
package bravera.aero_science_program.research_probe;

import bravera.aero_science_program.AeroScienceProgram;
import bravera.aero_science_program.experiment.ExperimentDataLoader;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.MapCodec;
import com.simibubi.create.AllShapes;
import com.simibubi.create.foundation.block.IBE;
import com.simibubi.create.foundation.block.WrenchableDirectionalBlock;

import dev.ryanhcode.sable.api.block.BlockSubLevelAssemblyListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.createmod.catnip.math.VoxelShaper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;

import org.jetbrains.annotations.NotNull;

public class ResearchProbeBlock extends WrenchableDirectionalBlock implements IBE<ResearchProbeBlockEntity>, BlockSubLevelAssemblyListener {

    /**
     * simpleCodec rebuilds the block from its Properties alone, so the codec carries no state of
     * its own.
     */
    public static final MapCodec<ResearchProbeBlock> CODEC = simpleCodec(ResearchProbeBlock::new);

    @Override
    public @NotNull MapCodec<ResearchProbeBlock> codec() {
        return CODEC;
    }

    /**
     * The base box is 12 by 16 by 12 pixels, inset 2 pixels on X and Z. forDirectional prepares
     * one rotated copy per facing for getShape to pick from.
     */
    private static final VoxelShaper SHAPE = new AllShapes.Builder(Block.box(2, 0, 2, 14, 16, 14)).forDirectional();

    /**
     * Both handles stay null until register runs, and the block entity type's supplier reads
     * BLOCK.
     */
    public static DeferredBlock<Block> BLOCK;
    public static DeferredItem<BlockItem> ITEM;
    /**
     * The block is registered before ResearchProbeBlockEntity.register, whose builder supplier
     * calls BLOCK.get().
     */
    public static void register() {
        BLOCK = AeroScienceProgram.BLOCKS.registerBlock("research_probe", ResearchProbeBlock::new, BlockBehaviour.Properties.of()
            .explosionResistance(6.0f)
            .destroyTime(1.5f)
            .mapColor(MapColor.METAL)
            .noOcclusion()
        );
        ITEM = AeroScienceProgram.ITEMS.register("research_probe", ResearchProbeItem::new);

        ResearchProbeBlockEntity.register();
    }

    public static final DirectionProperty FACING = BlockStateProperties.FACING;

    public ResearchProbeBlock(Properties properties) {
        super(properties);
        // Placed probes get their facing from getStateForPlacement, so UP only applies to states
        // built from the default without placement.
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.UP));
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The probe points away from the face that was clicked: the top of a block gives UP, and a
        // block's north side gives NORTH.
        return defaultBlockState().setValue(FACING, context.getClickedFace());
    }

    @Override
    public void afterMove(ServerLevel originLevel, ServerLevel resultingLevel, BlockState newState, BlockPos oldPos, BlockPos newPos) {
        // Looks up the block entity at the new position in the destination level, then returns it
        // to stage 0 with its distance box collapsed onto its new position.
        if (resultingLevel.getBlockEntity(newPos) instanceof ResearchProbeBlockEntity researchProbeBE) {
            researchProbeBE.resetProgress();
            AeroScienceProgram.LOGGER.info("Reassembled, therefore reset progress");
        }
    }

    @Override
    protected @NotNull InteractionResult useWithoutItem(@NotNull BlockState state, Level level, @NotNull BlockPos pos, @NotNull Player player, BlockHitResult hitResult) {
        // SUCCESS only when the block entity accepts the interaction, which happens for a
        // completed probe. Otherwise PASS leaves the click to other handling.
        if (level.getBlockEntity(pos) instanceof ResearchProbeBlockEntity probeBE && probeBE.onInteract(player)) {
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    @Override
    public @NotNull VoxelShape getShape(BlockState state, @NotNull BlockGetter level, @NotNull BlockPos blockPos, @NotNull CollisionContext context) {
        return SHAPE.get(state.getValue(FACING));
    }

    public static Collection<Pair<ResourceLocation, ItemStack>> getAllVariants() {
        // Pairs each experiment type known to the loader with a probe item stack set to that type,
        // in the loader's order.
        List<Pair<ResourceLocation,ItemStack>> output = new ArrayList<>();
        for (ResourceLocation experimentType : ExperimentDataLoader.allExperimentTypes()) {
            output.add(Pair.of(experimentType, ResearchProbeItem.withType(experimentType)));
        }
        return output;
    }

    // IBE<ResearchProbeBlockEntity> overrides

    @Override
    public Class<ResearchProbeBlockEntity> getBlockEntityClass() {
        return ResearchProbeBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends ResearchProbeBlockEntity> getBlockEntityType() {
        // Resolved on every call, so it needs ResearchProbeBlockEntity.register to have run first.
        return ResearchProbeBlockEntity.BLOCK_ENTITY.get();
    }
}

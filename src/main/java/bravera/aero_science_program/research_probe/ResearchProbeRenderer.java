/*
 * Draws stage indicator lights on the four side faces of a research probe block entity, using font
 * glyphs instead of a model. Each light is a filled circle tinted by its completion progress, with
 * a dark outlined circle drawn over it. The pose is centred in the block and rotated to the
 * block's FACING property, so the lights follow the block's orientation. Each face shows at most
 * three lights, read from the entity's stage and stageProgress fields, and nothing is drawn while
 * the entity has no experiment.
 */
package bravera.aero_science_program.research_probe;

import bravera.aero_science_program.experiment.CompletionProgress;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class ResearchProbeRenderer implements BlockEntityRenderer<ResearchProbeBlockEntity> {
    /**
     * Side index i pairs each normal with the 90*i degree turn applied in render, so every face
     * gets its own rotation.
     */
    private static final Vec3i[] DIRECTIONS = { Direction.NORTH.getNormal(), Direction.EAST.getNormal(), Direction.SOUTH.getNormal(), Direction.WEST.getNormal()};
    private static final String EMPTY_CIRCLE = "\u25CB";
    private static final String FULL_CIRCLE = "\u23FA";
    private static final int OUTLINE_COLOR = 0xff333333;

    private final Font font;

    public ResearchProbeRenderer(BlockEntityRendererProvider.Context context) {
        font = context.getFont();
    }

    @Override
    public int getViewDistance() {
        // Indicators are rendered only within 32 blocks of the camera.
        return 32;
    }

    @Override
    public void render(ResearchProbeBlockEntity be, float partialTick, PoseStack ms, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        var experiment = be.getExperiment();
        if (experiment == null)
            return;

        var facing = getFacing(be);
        ms.pushPose();
        // font.width is used to center the glyph horizontally
        var x = -font.width(EMPTY_CIRCLE)/2f + 0.5f;
        var pixelHeight = 3.125f;
        var y = -8.25f;
        var fontScale = 0.02f;
        var radius = 0.375f;

        ms.translate(0.5f, 0.5f, 0.5f);
        ms.mulPose(facing.getRotation());
        var numStages = experiment.stages().size();
        // Experiments with more than three stages still get three lights; the third then covers
        // the remaining stages.
        var numLights = Math.min(numStages, 3);
        int currentStage = be.stage;
        int stageProgress = be.stageProgress;
        for (int side = 0; side < 4; side++) {
            var direction = DIRECTIONS[side];
            ms.pushPose();

            ms.translate(direction.getX() * radius, direction.getY() * radius, direction.getZ() * radius); // move out to planar distance
            ms.mulPose(Axis.YN.rotationDegrees(90 * side)); // rotate
            ms.scale(fontScale, fontScale, fontScale); // scale

            for (int i = 0; i < numLights; i++) {
                var flippedI = facing == Direction.DOWN ? numLights - 1 - i : i; // flip order when facing down
                // With three lights the offsets are -1, 0 and 1, times 3 * 3.125 = 9.375 units, so
                // the lights sit 9.375 units apart around the base y.
                var yOffset = getIndicatorOffset(flippedI, numLights) * 3 * pixelHeight;
                // Once the stage passes index 2, the third light stays PARTIAL until the last stage
                // is done, so it stands for every stage from index 2 on.
                var progress = i >= 2 && currentStage > i && currentStage < numStages ? CompletionProgress.PARTIAL : CompletionProgress.forStage(i, currentStage, stageProgress);
                // Example with five stages: at stage 3 the third light is PARTIAL by the rule
                // above; at stage 5 it goes through forStage, as lights 0 and 1 do at every stage.
                renderIndicatorLight(ms, buffer, packedLight, x, y - yOffset, progress);
            }

            ms.popPose();
        }
        ms.popPose();
    }

    /**
     * Without a level, or when the state has no FACING property, the probe is drawn as if facing
     * up.
     */
    private Direction getFacing(ResearchProbeBlockEntity be) {
        if (!be.hasLevel())
            return Direction.UP;

        var state = be.getLevel().getBlockState(be.getBlockPos());
        return state.getOptionalValue(BlockStateProperties.FACING).orElse(Direction.UP);
    }

    /**
     * Returns the vertical slot for a light: one light gives 0, two lights give -1 and 1, and
     * three lights give -1, 0 and 1.
     */
    private int getIndicatorOffset(int i, int numLights) {
        if (i == 0)
            return numLights == 1 ? 0 : -1;

        if (i == 1)
            return numLights == 2 ? 1 : 0;

        return 1;
    }

    /**
     * The fill uses the light value chosen by the progress, while the outline keeps the block's
     * light. POLYGON_OFFSET pushes the text towards the camera so it does not flicker against the
     * block face.
     */
    private void renderIndicatorLight(PoseStack ms, MultiBufferSource buffer, int packedLight, float x, float y, CompletionProgress progress) {
        // full circle with filling color
        font.drawInBatch(FULL_CIRCLE, x, y,
                progress.color, false, ms.last().pose(), buffer, Font.DisplayMode.POLYGON_OFFSET, 0, progress.overrideLight(packedLight));

        // empty circle on top with border color
        font.drawInBatch(EMPTY_CIRCLE, x, y,
                OUTLINE_COLOR, false, ms.last().pose(), buffer, Font.DisplayMode.POLYGON_OFFSET, 0, packedLight);
    }
}

/*
 * Runs a probe through a data-driven experiment and pays out when it finishes. On each server tick
 * of the sub-level actor hook, the probe projects its block centre into world coordinates. It
 * grows a box of visited positions, estimates speed and height above ground, and checks the
 * experiment's global conditions before counting ticks on the current stage. Stage, stage
 * progress, box corners and the completion flag are saved to NBT and sent to nearby clients after
 * each evaluated tick. Interacting with a completed probe resets it and posts a cancellable event
 * carrying XP and loot, then grants what the event leaves.
 */
package bravera.aero_science_program.research_probe;

import bravera.aero_science_program.AeroScienceProgram;
import bravera.aero_science_program.Config;
import bravera.aero_science_program.TooltipHelper;
import bravera.aero_science_program.experiment.Experiment;
import bravera.aero_science_program.experiment.ExperimentComponents;
import bravera.aero_science_program.experiment.ExperimentCondition;
import bravera.aero_science_program.experiment.ExperimentDataLoader;

import com.simibubi.create.AllSoundEvents;
import com.simibubi.create.api.equipment.goggles.IHaveHoveringInformation;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.api.block.BlockEntitySubLevelActor;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

import net.createmod.catnip.nbt.NBTHelper;
import net.createmod.catnip.platform.CatnipServices;
import net.minecraft.ChatFormatting;
import net.minecraft.SharedConstants;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.event.level.BlockEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public class ResearchProbeBlockEntity extends SmartBlockEntity implements BlockEntitySubLevelActor, IHaveHoveringInformation {

    /**
     * Set by register. The constructor reads it, so register must run before any instance is
     * created.
     */
    public static Supplier<BlockEntityType<ResearchProbeBlockEntity>> BLOCK_ENTITY;
    /**
     * Distance from the sync origin within which clients receive ResearchProbeSyncPacket.
     */
    protected static final int CLIENT_UPDATE_RADIUS = 32;

    /**
     * May be null or unknown to the loader. getExperiment then returns null, and ticking does
     * nothing.
     */
    private ResourceLocation experimentType;
    public static void register() {
        BLOCK_ENTITY = AeroScienceProgram.BLOCK_ENTITY_TYPES.register("research_probe",
                () -> BlockEntityType.Builder.of(ResearchProbeBlockEntity::new, ResearchProbeBlock.BLOCK.get())
                        .build(null)
        );
    }

    /**
     * stage indexes experiment.stages(). stageProgress counts passing ticks of that stage's
     * condition.
     */
    protected int stage = 0;
    protected int stageProgress = 0;

    /**
     * Opposite corners of the axis-aligned box of positions seen since the last distance reset.
     * getDistanceTravelled is the box's diagonal.
     */
    private Vector3f minPosition;
    private Vector3f maxPosition;
    private boolean isComplete = false;

    /**
     * Previous position and game time used by getSpeed. The last computed speed is cached in
     * speed.
     */
    private Vec3 prevPosition;
    private long prevTick;
    private double speed;

    public ResearchProbeBlockEntity(BlockPos pos, BlockState blockState) {
        super(BLOCK_ENTITY.get(), pos, blockState);
        // Gives both box corners their first vectors. readVector3f fills those vectors in place
        // and writeVector3f reads them.
        resetProgress();
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    @Override
    public void write(CompoundTag data, HolderLookup.Provider registries, boolean clientPacket) {
        // The key is written only when a type is set. read leaves experimentType unchanged if the
        // key is missing.
        if (experimentType != null) {
            NBTHelper.writeResourceLocation(data, "experiment", experimentType);
        }
        data.putInt("current_stage", stage);
        data.putInt("stage_progress", stageProgress);
        writeVector3f(data, "min_pos", minPosition);
        writeVector3f(data, "max_pos", maxPosition);
        data.putBoolean("is_complete", isComplete);

        super.write(data, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag data, HolderLookup.Provider registries, boolean clientPacket) {
        if (data.contains("experiment")) {
            experimentType = NBTHelper.readResourceLocation(data, "experiment");
        }
        stage = data.getInt("current_stage");
        stageProgress = data.getInt("stage_progress");
        // Both corners are overwritten in place, so the vectors must already exist. A missing list
        // leaves the old values.
        readVector3f(data, "min_pos", minPosition);
        readVector3f(data, "max_pos", maxPosition);
        isComplete = data.getBoolean("is_complete");
        super.read(data, registries, clientPacket);
    }

    /**
     * Stored as a three-element float list in x, y, z order.
     */
    public static void writeVector3f(CompoundTag data, String key, Vector3f vec) {
        ListTag list = new ListTag();
        list.add(FloatTag.valueOf(vec.x));
        list.add(FloatTag.valueOf(vec.y));
        list.add(FloatTag.valueOf(vec.z));
        data.put(key, list);
    }

    public static void readVector3f(CompoundTag data, String key, Vector3f vec) {
        // getList returns an empty list when the key is absent or holds another element type. The
        // vector is then left untouched.
        ListTag list = data.getList(key, Tag.TAG_FLOAT);
        if (list.isEmpty()) return;

        vec.x = list.getFloat(0);
        vec.y = list.getFloat(1);
        vec.z = list.getFloat(2);
    }

    /**
     * Client-side counterpart of syncToClientsAround. experimentType is not in the packet and
     * comes from the saved NBT instead.
     */
    public void syncFromServer(ResearchProbeSyncPacket packet) {
        stage = packet.stage();
        stageProgress = packet.stageProgress();
        minPosition = packet.minPosition().toVector3f();
        maxPosition = packet.maxPosition().toVector3f();
        isComplete = packet.isComplete();
    }

    public void syncToClientsAround(Vec3 origin) {
        // Only a server level can send. On the client this returns without doing anything.
        if (!(level instanceof ServerLevel serverLevel)) return;

        CatnipServices.NETWORK.sendToClientsAround(
                serverLevel,
                origin,
            CLIENT_UPDATE_RADIUS,
            new ResearchProbeSyncPacket(
                    getBlockPos(),
                    stage,
                    stageProgress,
                    new Vec3(minPosition),
                    new Vec3(maxPosition),
                    isComplete
            )
        );
    }

    // Running/condition stuff

    public Vec3 getPosition() {
        // Projects the block centre out of its sub-level, so movement of the carrying structure
        // shows up in world coordinates.
        return Sable.HELPER.projectOutOfSubLevel(level, getBlockPos().getCenter());
    }

    public @Nullable Experiment getExperiment() {
        return ExperimentDataLoader.getExperiment(experimentType);
    }

    public void setExperiment(ResourceLocation experimentType) {
        this.experimentType = experimentType;
        resetProgress();
    }

    /// Clears out distance if the experiment requires it.
    private void resetDistanceTravelledIfApplicable(Experiment experiment, Vec3 position) {
        // Only experiments with a DISTANCE stage collapse the box on a global failure or stage
        // change. Other experiments keep growing it.
        if (experiment.hasStageOfType(ExperimentCondition.Type.DISTANCE)) {
            resetDistanceTravelled(position);
        }
    }

    private void resetDistanceTravelled(Vec3 position) {
        minPosition = position.toVector3f();
        maxPosition = position.toVector3f();
    }

    /**
     * Grows the box one axis at a time. For example, a box at (0,0,0) that sees (3,-1,4) becomes
     * min (0,-1,0) and max (3,0,4).
     */
    private void updateDistanceTravelled(Vec3 position) {
        if (position.x < minPosition.x) minPosition.x = (float)position.x;
        if (position.y < minPosition.y) minPosition.y = (float)position.y;
        if (position.z < minPosition.z) minPosition.z = (float)position.z;

        if (position.x > maxPosition.x) maxPosition.x = (float)position.x;
        if (position.y > maxPosition.y) maxPosition.y = (float)position.y;
        if (position.z > maxPosition.z) maxPosition.z = (float)position.z;
    }

    /**
     * For the box above, this is sqrt(9+1+16), about 5.10.
     */
    public double getDistanceTravelled() {
        return minPosition.distance(maxPosition);
    }

    /**
     * The first call only records a sample and returns 0. Later calls recompute only when game
     * time has advanced, so a second call in the same tick returns the cached value. Displacement
     * is scaled to per-second: moving 0.5 in one tick at 20 ticks per second gives 10.
     */
    private double getSpeed() {
        Vec3 position = getPosition();
        long tick = level.getGameTime();

        if (prevPosition == null) {
            prevPosition = position;
            prevTick = tick;
            return 0;
        }
        if (prevTick < tick) {
            double scale = (double) SharedConstants.TICKS_PER_SECOND / (tick - prevTick);
            speed = position.subtract(prevPosition).multiply(scale, scale, scale).length();
            prevPosition = position;
            prevTick = tick;
        }

        return speed;
    }

    public double getHeightAboveGround(Vec3 position) {
        // Heightmap height is the first free y above the surface. A probe resting on ground of
        // height 64 has centre y 64.5, which gives 0.
        BlockPos blockPos = BlockPos.containing(position);

        // Client and server read different heightmap types
        Heightmap.Types type;
        if (level.isClientSide)
            type = Heightmap.Types.MOTION_BLOCKING;
        else
            type = Heightmap.Types.MOTION_BLOCKING_NO_LEAVES;

        int ground = level.getHeight(type, blockPos.getX(), blockPos.getZ());

        return position.y() - 0.5 - ground;
    }

    public void resetProgress() {
        resetProgress(getPosition());
    }

    public void resetProgress(Vec3 position) {
        // Leaves isComplete and the speed history untouched.
        stage = 0;
        stageProgress = 0;
        resetDistanceTravelled(position);
    }

    @Override
    public void sable$tick(ServerSubLevel subLevel) {
        // A completed probe stops being evaluated until a player collects it through onInteract.
        if (isComplete) return;
        Experiment experiment = getExperiment();
        if (experiment == null) return;

        Vec3 position = getPosition();

        // Guards against a saved stage index that is outside the current experiment's stage list.
        if (stage < 0 || stage >= experiment.stages().size()) {
            AeroScienceProgram.LOGGER.error("Invalid experiment stage index, resetting progress");
            resetProgress(position);
            syncToClientsAround(position);
            return;
        }

        // The box is grown before the distance is read, so the distance includes this tick's
        // position.
        updateDistanceTravelled(position);

        double distance = getDistanceTravelled();
        double speed = getSpeed();
        double heightAboveGround = getHeightAboveGround(position);

        // Check global conditions
        for (ExperimentCondition condition : experiment.conditions()) {
            if (condition.appliesToStage(stage) && !condition.evaluate(level, position, distance, speed, heightAboveGround)) {
                if (condition.resetProgress()) {
                    resetProgress(position);
                } else {
                    resetDistanceTravelledIfApplicable(experiment, position);
                }
                syncToClientsAround(position);
                return;
            }
        }
        // If no global conditions fail, check stage conditions
        ExperimentCondition currentStage = experiment.stages().get(stage);
        // The stage advances only once progress exceeds the duration. With duration 100, the 101st
        // passing tick moves on and progress restarts at 0.
        if (currentStage.evaluate(level, position, distance, speed, heightAboveGround)) {
            stageProgress++;
            if (stageProgress > currentStage.duration()) {
                stage++;
                stageProgress = 0;

                // The next stage measures distance from where this stage ended.
                resetDistanceTravelledIfApplicable(experiment, position);

                // Passing the last index completes the experiment. stage then equals
                // stages().size(), and the isComplete check skips the range guard on later ticks.
                if (stage >= experiment.stages().size()) {
                    markComplete();
                }
            }
        }
        // Stage condition failed. Reset progress if they want us to.
        else if (currentStage.resetProgress()) {
            stageProgress = 0;
        }

        syncToClientsAround(position);
    }

    private void markComplete() {
        AllSoundEvents.CONFIRM.playOnServer(level, worldPosition, 0.5f, 1);
        isComplete = true;
    }

    public boolean onInteract(Player player) {
        // Incomplete probes refuse the interaction. Fake players are refused when
        // PREVENT_AUTOMATION is set.
        if (!isComplete) return false;
        if (player instanceof FakePlayer && Config.PREVENT_AUTOMATION.isTrue()) return false;

        // The probe is reset before rewarding, so the event sees stage 0 and an empty box.
        isComplete = false;
        resetProgress();

        Experiment experiment = getExperiment();

        if (level instanceof ServerLevel serverLevel && experiment != null) {
            rewardCompletion(serverLevel, player, experiment);
            syncToClientsAround(getPosition());
        }

        // destroyBlock with false removes the probe without dropping it. The method still returns
        // true on both sides.
        if (Config.SINGLE_USE.isTrue()) {
            level.destroyBlock(getBlockPos(), false);
        }

        return true;
    }

    private void rewardCompletion(ServerLevel serverLevel, Player player, Experiment experiment) {
        // Example: a reward of 50 with multiplier 1.5 gives 75. With an automated multiplier of
        // 0.5, that becomes 37.5, and Math.round makes it 38.
        double xp = experiment.xpReward() * Config.XP_REWARD_MULTIPLIER.get();

        if (player instanceof FakePlayer) {
            xp *= Config.AUTOMATED_XP_REWARD_MULTIPLIER.get();
        }

        // Loot is generated before the event is posted, so listeners can edit or replace it.
        CompletedResearchEvent event = new CompletedResearchEvent(
                player,
                this,
                experiment,
                (int)Math.round(xp),
                experiment.generateLootReward(serverLevel, this, player)
        );

        // Listeners may change xp or loot, or cancel to grant nothing.
        NeoForge.EVENT_BUS.post(event);

        if (event.isCanceled()) {
            return;
        }

        // An orb is spawned only for positive XP, so listeners can set it to zero or below to skip
        // it.
        if (event.xp > 0) {
            ExperienceOrb.award(serverLevel, player.position(), event.xp);
        }

        Vec3 pos = Vec3.atCenterOf(getBlockPos());

        for (ItemStack stack : event.loot) {
            // Each stack drops half a block above the block centre.
            Containers.dropItemStack(serverLevel, pos.x(), pos.y() + .5f, pos.z(), stack);
        }
    }

    /**
     * Only xp and loot are mutable. The player, experiment and its type are fixed when the event
     * is built.
     */
    public static class CompletedResearchEvent extends BlockEvent implements ICancellableEvent {
        public final Player player;
        public final ResourceLocation experimentType;
        public final Experiment experiment;
        public int xp;
        public Collection<ItemStack> loot;

        public CompletedResearchEvent(Player player, ResearchProbeBlockEntity be, Experiment experiment, int xp, Collection<ItemStack> items) {
            super(be.getLevel(), be.getBlockPos(), be.getBlockState());
            this.player = player;
            this.experimentType = be.experimentType;
            this.experiment = experiment;
            this.xp = xp;
            this.loot = items;
        }
    }

    @Override
    public boolean addToTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        // Checked in order: completion, missing experiment, then not being simulated in the plot
        // grid, each giving its own message.
        if (isComplete) return TooltipHelper.guiHint(tooltip, "research_probe.success_header", "research_probe.success.hint");

        Experiment experiment = getExperiment();

        if (experiment == null) {
            return TooltipHelper.guiError(tooltip, "research_probe", "no_experiment");
        }
        if (!Sable.HELPER.isInPlotGrid(this)) {
            return TooltipHelper.guiError(tooltip, "research_probe", "not_simulated");
        }

        double distanceTravelled = getDistanceTravelled();

        List<ExperimentCondition> conditions = experiment.conditions();

        // Entry i matches conditions.get(i). When there are no conditions, the array is empty and
        // no position samples are taken.
        boolean[] conditionsSatisfied = new boolean[conditions.size()];

        if (!conditions.isEmpty()) {
            Vec3 position = getPosition();
            // This also updates the speed history that sable$tick reads.
            double speed = getSpeed();
            double heightAboveGround = getHeightAboveGround(position);

            for (int i = 0; i < conditions.size(); i++) {
                conditionsSatisfied[i] = conditions.get(i).evaluate(level, position, distanceTravelled, speed, heightAboveGround);
            }
        }

        TooltipHelper.translate("gui.research_probe.info_header").forGoggles(tooltip);
        List<Component> lines = experiment.getTooltip(level.registryAccess(), experimentType, stage, stageProgress, conditionsSatisfied, distanceTravelled);
        // Inserts a blank line after the first line, so the returned list must be mutable and
        // non-empty.
        lines.add(1, Component.empty());
        for (Component line : lines) {
            TooltipHelper.builder().add(line).forGoggles(tooltip);
        }

        if (Config.DISPLAY_REWARDS_IN_BLOCK_TOOLTIP.isTrue()) {
            for (MutableComponent line : experiment.getRewardsTooltip()) {
                TooltipHelper.builder().add(line.withStyle(ChatFormatting.GOLD)).forGoggles(tooltip);
            }
        }
        return true;
    }

    @Override
    public ItemStack getIcon(boolean isPlayerSneaking) {
        return ResearchProbeBlock.ITEM.toStack();
    }

    @Override
    protected void applyImplicitComponents(@NotNull BlockEntity.DataComponentInput componentInput) {
        super.applyImplicitComponents(componentInput);
        // Placement reads the item's experiment type, falling back to the undefined type.
        // setExperiment then resets progress.
        setExperiment(componentInput.getOrDefault(ExperimentComponents.EXPERIMENT_TYPE, ExperimentComponents.UNDEFINED_EXPERIMENT_TYPE));
    }

    @Override
    protected void collectImplicitComponents(@NotNull DataComponentMap.Builder components) {
        super.collectImplicitComponents(components);
        // Copies the current type back into components, so stacks made from this block carry it.
        components.set(ExperimentComponents.EXPERIMENT_TYPE, experimentType);
    }

    @Override
    public void removeComponentsFromTag(CompoundTag tag) {
        // The experiment type already travels as a component, so the duplicate NBT key is dropped
        // from saved tags.
        tag.remove("experiment");
    }
}

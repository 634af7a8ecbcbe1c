/*
 * Experiment definitions loaded from data: an ordered list of stages, conditions tied either to
 * one stage or to all of them (target -1), and reward settings. CODEC reads data with defaults and
 * then checks each stage and condition against the stage list; STREAM_CODEC sends the same seven
 * fields over the network. At runtime, an experiment turns its loot-table ID into items, builds
 * tooltip lines that show per-stage and per-condition progress, and orders experiments by sort
 * value and then by ID. Lookups by ID go through ExperimentDataLoader.
 */
package bravera.aero_science_program.experiment;

import bravera.aero_science_program.AeroScienceProgram;
import bravera.aero_science_program.Config;
import bravera.aero_science_program.TooltipHelper;
import bravera.aero_science_program.research_probe.ResearchProbeBlockEntity;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import net.createmod.catnip.codecs.stream.CatnipLargerStreamCodecs;
import net.minecraft.ChatFormatting;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The logic data for an experiment.
 *
 * @param stages             The list of stages this experiment requires iterating through.
 * @param conditions         The list of conditions this experiment must meet to progress stages.
 * @param weight             The probability correlation of this experiment being generated.
 * @param sort               Defines the sort order, where lower numbers appear first.
 * @param xpReward           XP rewarded after completion.
 * @param lootReward         Loot reward after completion as a loot table ID.
 * @param customRewardMessages A short message describing the rewards promised by this datapack.
 */
public record Experiment(
        @NotNull List<ExperimentCondition> stages,
        @NotNull List<ExperimentCondition> conditions,
        float weight,
        int sort,
        int xpReward,
        Optional<ResourceLocation> lootReward,
        List<String> customRewardMessages) {

    /**
     * Baseline XP: the rewards tooltip shows xpReward as a multiple of this value and hides the
     * line when the two are equal.
     */
    public static final int DEFAULT_XP = 200;

    /**
     * Only "stages" is required. Missing fields default to empty lists for conditions and
     * messages, weight 1, sort -1 (no explicit order) and DEFAULT_XP. validate runs after
     * decoding, so one bad stage or condition fails the whole experiment.
     */
    public static final Codec<Experiment> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(CodecHelper.listOf("stages", ExperimentCondition.CODEC).forGetter(Experiment::stages),
                    CodecHelper.optionalListOf("conditions", ExperimentCondition.CODEC).forGetter(Experiment::conditions),
                    Codec.FLOAT.optionalFieldOf("weight", 1f).forGetter(Experiment::weight),
                    Codec.INT.optionalFieldOf("sort", -1).forGetter(Experiment::sort),
                    Codec.INT.optionalFieldOf("xp_reward", DEFAULT_XP).forGetter(Experiment::xpReward),
                    ResourceLocation.CODEC.optionalFieldOf("loot_reward").forGetter(Experiment::lootReward),
                    CodecHelper.optionalListOf("custom_reward_messages", Codec.STRING).forGetter(Experiment::customRewardMessages)
            ).apply(instance, Experiment::new)
    ).validate(Experiment::validate);

    /**
     * Field order must match the record constructor. Stages, conditions and messages are sent as
     * plain lists without a presence flag, so they must be non-null when encoding.
     */
    public static final StreamCodec<FriendlyByteBuf, Experiment> STREAM_CODEC = CatnipLargerStreamCodecs.composite(
            CodecHelper.streamListOf(ExperimentCondition.STREAM_CODEC), Experiment::stages,
            CodecHelper.streamListOf(ExperimentCondition.STREAM_CODEC), Experiment::conditions,
            ByteBufCodecs.FLOAT, Experiment::weight,
            ByteBufCodecs.VAR_INT, Experiment::sort,
            ByteBufCodecs.VAR_INT, Experiment::xpReward,
            ByteBufCodecs.optional(ResourceLocation.STREAM_CODEC), Experiment::lootReward,
            CodecHelper.streamListOf(ByteBufCodecs.STRING_UTF8), Experiment::customRewardMessages,
            Experiment::new);


    /**
     * Delegates to ExperimentDataLoader; compare treats a null result from the same lookup as
     * unsorted.
     */
    public static Experiment get(ResourceLocation experimentType) {
        return ExperimentDataLoader.getExperiment(experimentType);
    }

    /**
     * Returns null when no loot reward is set; otherwise it resolves the ID in the server's
     * reloadable loot-table registry.
     */
    @Nullable
    private LootTable getLootTable(MinecraftServer context) {
        if (lootReward.isEmpty())
            return null;
        ResourceKey<LootTable> lootTableKey = ResourceKey.create(Registries.LOOT_TABLE, lootReward.get());
        return context
                .reloadableRegistries()
                .getLootTable(lootTableKey);
    }

    /**
     * Rolls the table with block context: origin at the centre of the probe's block, the probe's
     * block state and entity, the player as this entity, and an empty tool. With no table, the
     * result is an empty immutable list.
     */
    public @NotNull Collection<ItemStack> generateLootReward(ServerLevel level, ResearchProbeBlockEntity be, Player player) {
        LootTable lootTable = getLootTable(level.getServer());
        if (lootTable == null)
            return List.of();
        LootParams params = new LootParams.Builder(level)
                .withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(be.getBlockPos()))
                .withParameter(LootContextParams.BLOCK_STATE, be.getBlockState())
                .withParameter(LootContextParams.BLOCK_ENTITY, be)
                .withParameter(LootContextParams.THIS_ENTITY, player)
                .withParameter(LootContextParams.TOOL, ItemStack.EMPTY)
                .create(LootContextParamSets.BLOCK);
        return lootTable.getRandomItems(params, level.random);
    }

    /**
     * Stages are checked with the flag true and conditions with false, both against the full stage
     * list. The first error stops validation.
     */
    public static DataResult<Experiment> validate(Experiment experiment) {
        for (int i = 0; i < experiment.stages.size(); i++) {
            ExperimentCondition condition = experiment.stages.get(i);
            DataResult<ExperimentCondition> stageResult = condition.validate(true, experiment.stages);
            // map keeps the error but retypes the result as an Experiment result.
            if (stageResult.isError())
                return stageResult.map(o -> experiment);
        }
        for (int i = 0; i < experiment.conditions.size(); i++) {
            ExperimentCondition condition = experiment.conditions.get(i);
            DataResult<ExperimentCondition> conditionResult = condition.validate(false, experiment.stages);
            if (conditionResult.isError())
                return conditionResult.map(o -> experiment);
        }
        return DataResult.success(experiment);
    }

    /**
     * Checks stages only; conditions are ignored.
     */
    public boolean hasStageOfType(ExperimentCondition.Type type) {
        return stages().stream().anyMatch(a -> a.type() == type);
    }


    /**
     * currentStage -1 turns indicators off, marks no stage as current and lists the conditions of
     * every stage.
     */
    public @NotNull List<Component> getTooltip(RegistryAccess registries, ResourceLocation experimentType) {
        return getTooltip(registries, experimentType, -1, 0, null, -1);
    }

    /**
     * Adds a title line, then for each stage a description line, an optional duration line and
     * that stage's conditions, and finally the wildcard conditions. Example: with currentStage 1
     * of 3, stage 0 shows as complete with no conditions, stage 1 is aqua and carries its
     * progress, and stage 2 lists its conditions with blank markers.
     */
    public @NotNull List<Component> getTooltip(RegistryAccess registries, ResourceLocation experimentType, int currentStage, int stageProgress,
                    boolean[] conditionsSatisfied, double distanceTravelled) {
        List<Component> lines = new ArrayList<>();

        // Experiment type title
        lines.add(Component.translatable("experiment." + experimentType.toLanguageKey()).withStyle(ChatFormatting.GRAY));

        final boolean showIndicators = currentStage >= 0;

        // Experiment stages and conditions
        for (int i = 0; i < stages.size(); i++) {
            final var condition = stages.get(i);

            // Stage description as active next step, regular stage, completed, or future stage
            final int progress = (i == currentStage) ? stageProgress : 0;
            final ChatFormatting stageColor = (i == currentStage) ? ChatFormatting.AQUA : ChatFormatting.DARK_AQUA;

            MutableComponent line = condition.getTooltipAsStage(registries, stages, i, (i == currentStage), progress, distanceTravelled);

            line = AeroScienceProgram.text(stagePrefix(i, currentStage), line).withStyle(stageColor);
            // Passes the raw stageProgress, which getStageIndicator only reads for the current
            // stage.
            if (showIndicators)
                line = AeroScienceProgram.text("indicator", CompletionProgress.getStageIndicator(i, currentStage, stageProgress), line);
            lines.add(line);

            // Experiment stage duration
            if (condition.duration() > 0 && condition.type() != ExperimentCondition.Type.WAIT) {
                line = AeroScienceProgram.text("prefix.duration", TooltipHelper.duration(condition.duration(), progress))
                        .withStyle(stageColor);
                if (showIndicators)
                    line = AeroScienceProgram.text("indicator", CompletionProgress.STAGE_INDICATOR_SPACER, line);
                lines.add(line);
            }

            // Experiment conditions for this stage (if current or future stage)
            if (i >= currentStage)
                listConditionsForStage(i, currentStage, lines, showIndicators, registries, conditionsSatisfied, distanceTravelled);
        }

        // Wildcard conditions (always active conditions)
        listConditionsForStage(-1, currentStage, lines, showIndicators, registries, conditionsSatisfied, distanceTravelled);

        return lines;
    }

    public List<MutableComponent> getRewardsTooltip() {
        List<MutableComponent> tooltip = new ArrayList<>();

        // show xp as a % relative to the default award. if multiplier is set to 0 by config, do not show xp text
        if (Config.XP_REWARD_MULTIPLIER.getAsDouble() > 0.0 && xpReward() != DEFAULT_XP) {
            // Example: xpReward 300 shows 1.5 and xpReward 100 shows 0.5; the config multiplier
            // only decides whether the line appears.
            float relativeXP = (float) xpReward() / DEFAULT_XP;
            tooltip.add(TooltipHelper.withNumber("rewards.xp", relativeXP));
        }

        // Each message is used as a translation key, not as literal text.
        for (String customRewardMessage : customRewardMessages()) {
            tooltip.add(Component.translatable(customRewardMessage));
        }

        return tooltip;
    }

    /**
     * Adds a line for each condition whose targetStage equals stageIndex. The position i in
     * conditions is also the index into conditionsSatisfied, so that array must follow the order
     * of conditions.
     */
    private void listConditionsForStage(int stageIndex, int currentStage, List<Component> lines, boolean showIndicators, RegistryAccess registries,
                                        boolean[] conditionsSatisfied, double distanceTravelled) {
        for (int i = 0; i < conditions.size(); i++) {
            final var condition = conditions.get(i);
            if (condition.targetStage() == stageIndex) {
                MutableComponent line = condition.getTooltipAsCondition(registries, distanceTravelled);
                line = AeroScienceProgram.text("prefix.condition", line).withStyle(ChatFormatting.DARK_PURPLE);
                if (showIndicators) {
                    line = AeroScienceProgram.text("indicator",
                            CompletionProgress.getConditionIndicator(conditionsSatisfied, i, (stageIndex > currentStage)), line);
                }
                lines.add(line);
            }
        }
    }

    /**
     * Stage 0 always uses the start prefix, even when it is the current stage.
     */
    private String stagePrefix(int stageIndex, int currentStage) {
        if (stageIndex == 0) return "prefix.stage.start";
        else if (stageIndex == currentStage) return "prefix.stage.next";
        else return "prefix.stage";
    }

    /**
     * Looks up both IDs; a missing experiment sorts as unsorted.
     */
    public static int compare(ResourceLocation aID, ResourceLocation bID) {
        Experiment a = ExperimentDataLoader.getExperiment(aID);
        Experiment b = ExperimentDataLoader.getExperiment(bID);
        return compare(aID, a, bID, b);
    }

    /**
     * A lower sort comes first. A negative sort or a null experiment counts as Integer.MAX_VALUE,
     * so it goes after every explicit sort. Example: sort 5 comes before sort -1, and two -1
     * entries are ordered by ID.
     */
    public static int compare(ResourceLocation aID, Experiment a, ResourceLocation bID, Experiment b) {
        int aSort = getSortValue(a);
        int bSort = getSortValue(b);
        return (aSort != bSort) ? Integer.compare(aSort, bSort) : aID.compareTo(bID);  // Tie breaker
    }

    private static int getSortValue(Experiment experiment) {
        return (experiment == null || experiment.sort() < 0) ? Integer.MAX_VALUE : experiment.sort();
    }
}

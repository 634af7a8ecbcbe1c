/*
 * Describes one requirement of an experiment, either an ordered stage to reach or a condition to
 * keep, and reads it from datapack JSON through CODEC or from the network through STREAM_CODEC.
 * validate checks it against the list of stage requirements it sits beside. evaluate tests it
 * against the current level, position, travelled distance, speed and height above ground. The two
 * tooltip methods turn the same fields into text. Type picks what is measured, condition and value
 * form the numeric comparison, identifier names a fluid, biome or dimension, and inverted flips
 * the final result.
 */
package bravera.aero_science_program.experiment;

import bravera.aero_science_program.AeroScienceProgram;
import bravera.aero_science_program.TooltipHelper;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import net.createmod.catnip.codecs.stream.CatnipLargerStreamCodecs;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

/**
 * A negative targetStage makes the requirement cover every stage, and a present
 * customRequirementMessage is used as a translation key that replaces all generated tooltip text.
 */
public record ExperimentCondition(
    ExperimentCondition.Type type, ConstraintType condition, int value,
    ResourceLocation identifier,
    int duration,
    boolean inverted,
    boolean resetProgress, int targetStage, Optional<String> customRequirementMessage)
{
    /**
     * Filled in when the JSON has no "identifier"; the numeric types never read identifier, so
     * their entries can leave it out.
     */
    static ResourceLocation NULL_IDENTIFIER = ResourceLocation.fromNamespaceAndPath("null", "null");
    /**
     * Every field but "type" is optional: value defaults to Integer.MIN_VALUE, condition to
     * ConstraintType.NULL, duration to 0, both flags to false and target_stage to -1, which means
     * every stage. Multi-word fields use snake_case keys such as reset_progress and
     * custom_message.
     */
    public static final Codec<ExperimentCondition> CODEC = RecordCodecBuilder.create(instance -> instance.group(
        Type.CODEC.fieldOf("type").forGetter(ExperimentCondition::type),
        ConstraintType.CODEC.optionalFieldOf("condition", ConstraintType.NULL).forGetter(ExperimentCondition::condition),
        Codec.INT.optionalFieldOf("value", Integer.MIN_VALUE).forGetter(ExperimentCondition::value),
        ResourceLocation.CODEC.optionalFieldOf("identifier", NULL_IDENTIFIER).forGetter(ExperimentCondition::identifier),
        Codec.INT.optionalFieldOf("duration", 0).forGetter(ExperimentCondition::duration),
        Codec.BOOL.optionalFieldOf("inverted", false).forGetter(ExperimentCondition::inverted),
        Codec.BOOL.optionalFieldOf("reset_progress", false).forGetter(ExperimentCondition::resetProgress),
        Codec.INT.optionalFieldOf("target_stage", -1).forGetter(ExperimentCondition::targetStage),
        Codec.STRING.optionalFieldOf("custom_message").forGetter(ExperimentCondition::customRequirementMessage)
    ).apply(instance, ExperimentCondition::new));

    /**
     * The codec and getter pairs must follow the record's component order, because
     * ExperimentCondition::new receives the decoded values by position. Unlike CODEC, every field
     * is always written, with defaults already applied.
     */
    public static final StreamCodec<FriendlyByteBuf, ExperimentCondition> STREAM_CODEC = CatnipLargerStreamCodecs.composite(
        Type.STREAM_CODEC, ExperimentCondition::type,
        ConstraintType.STREAM_CODEC, ExperimentCondition::condition,
        ByteBufCodecs.VAR_INT, ExperimentCondition::value,
        ResourceLocation.STREAM_CODEC, ExperimentCondition::identifier,
        ByteBufCodecs.VAR_INT, ExperimentCondition::duration,
        ByteBufCodecs.BOOL, ExperimentCondition::inverted,
        ByteBufCodecs.BOOL, ExperimentCondition::resetProgress,
        ByteBufCodecs.VAR_INT, ExperimentCondition::targetStage,
        ByteBufCodecs.optional(ByteBufCodecs.STRING_UTF8), ExperimentCondition::customRequirementMessage,
        ExperimentCondition::new
    );

    // Minimum travelled distance before progress is shown in tooltips
    private static final double EPSILON = 0.1;

    /**
     * Only SUBMERGED, BIOME and DIMENSION read identifier, and only these three pass canInvert.
     */
    public enum Type {
        WAIT("wait"),
        HEIGHT("height"),
        SPEED("speed"),
        DISTANCE("distance"),
        GROUNDED("grounded"),
        SUBMERGED("submerged"),
        BIOME("biome"),
        DIMENSION("dimension");

        /**
         * Builds the codec from the list of valid names and maps each string through getByName and
         * getName.
         */
        public static final Codec<ExperimentCondition.Type> CODEC = CodecHelper.enumCodec("ExperimentStageType", getNames()).xmap(ExperimentCondition.Type::getByName, ExperimentCondition.Type::getName);

        /**
         * Sends the type as its name string, so the receiving side looks it up again through
         * getByName.
         */
        public static final StreamCodec<ByteBuf, Type> STREAM_CODEC = ByteBufCodecs.STRING_UTF8.map(Type::getByName, Type::getName);

        /**
         * Built once when the enum class is initialised, keyed by each constant's lower-case name.
         */
        private static final Map<String, Type> BY_NAME = Arrays.stream(values()).collect(Collectors.toMap(Type::getName, type -> type));

        private final String name;

        Type(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }

        /**
         * Returns the names in declaration order, for use as the valid choices in CODEC.
         */
        public static String[] getNames() {
            String[] names = new String[values().length];
            for (int i = 0; i < names.length; i++) {
                names[i] = values()[i].name;
            }
            return names;
        }

        /**
         * Unknown names fall back to HEIGHT and do not fail.
         */
        public static Type getByName(String name) {
            return BY_NAME.getOrDefault(name, HEIGHT);
        }

        public boolean canInvert() {
            return this == SUBMERGED || this == BIOME || this == DIMENSION;
        }
    }

    /**
     * Any negative targetStage matches every stage. Otherwise only the exact index matches:
     * targetStage 2 applies to stage 2 but not to stages 0 or 1.
     */
    public boolean appliesToStage(int stageIndex) {
        return this.targetStage < 0 || this.targetStage == stageIndex;
    }

    /**
     * The configured value goes first and the measured value second, matching the argument order
     * of ConstraintType.evaluate.
     */
    private boolean evaluateConstraint(double value) {
        return this.condition.evaluate(this.value, value);
    }

    /**
     * isStage tells whether this record is itself one of the stages or a condition beside them.
     * The rules are checked in order, and the first failure is returned as an error. targetStage
     * must lie in -1..stages.size()-1: with three stages, 2 passes and 3 fails.
     */
    public DataResult<ExperimentCondition> validate(boolean isStage, List<ExperimentCondition> stages) {
        if (this.targetStage < -1 || this.targetStage >= stages.size()) {
            return validationError(isStage, "target stage doesn't exist");
        }
        if (this.inverted && !this.type.canInvert()) {
            return validationError(isStage, "type cannot be inverted");
        }
        if (this.type == Type.WAIT && !isStage) {
            return validationError(isStage, "wait is only valid for stages");
        }
        // A distance stage must be a lower bound to reach, and a distance condition must be an
        // upper bound. A condition that covers all stages (-1) is rejected as soon as any stage
        // measures distance.
        if (this.type == Type.DISTANCE) {
            if (isStage) {
                if (!this.condition.isGreaterThan())
                    return validationError(isStage, "distance stage must be a >= constraint");
            } else {
                if (!this.condition.isLessThan())
                    return validationError(isStage, "distance condition must be a <= constraint");
                if (this.targetStage == -1 && stages.stream().anyMatch(condition -> condition.type() == Type.DISTANCE))
                    return validationError(isStage, "distance conditions are only valid if stage-specific or if no distance stages exist");
            }
        }
        return DataResult.success(this);
    }

    /**
     * The message is built lazily in the supplier, and its prefix says whether a stage or a
     * condition failed.
     */
    private DataResult<ExperimentCondition> validationError(boolean isStage, String message) {
        return DataResult.error(() -> isStage
            ? "Invalid experiment stage " + this.type.getName() + ": " + message
            : "Invalid experiment condition " + this.type.getName() + ": " + message
        );
    }

    /**
     * Starts from inverted and XORs the type's outcome into it, so an inverted SUBMERGED check
     * made in water returns false. WAIT always contributes true, which is why validate forbids
     * inverting it. BlockPos.containing floors each coordinate of position to find the block.
     */
    public boolean evaluate(Level level, Vec3 position, double distance, double speed, double heightAboveGround) {
        boolean result = this.inverted;
        result ^= switch (this.type) {
            case WAIT -> true;
            case HEIGHT -> evaluateConstraint(position.y());
            case SPEED -> evaluateConstraint(speed);
            case DISTANCE -> evaluateConstraint(distance);
            // GROUNDED only compares heightAboveGround with value; it does not look at blocks.
            case GROUNDED -> evaluateConstraint(heightAboveGround);
            case SUBMERGED -> {
                FluidState fluid = level.getFluidState(BlockPos.containing(position));
                yield isFluid(fluid.holder(), identifier);
            }
            case BIOME -> {
                Holder<Biome> biome = level.getBiome(BlockPos.containing(position));
                yield isBiome(biome, identifier);
            }
            case DIMENSION -> isDimension(level, identifier);
        };
        return result;
    }

    /**
     * Accepts either an exact fluid id or a fluid tag with the same id, trying the id first.
     */
    private boolean isFluid(Holder<Fluid> fluid, ResourceLocation identifier) {
        if (fluid.is(identifier)) {
            return true;
        }
        TagKey<Fluid> fluidTag = TagKey.create(Registries.FLUID, identifier);
        return fluid.is(fluidTag);
    }

    /**
     * Requires exact equality with the level's dimension id; tags are not considered.
     */
    private boolean isDimension(Level level,  ResourceLocation identifier) {
        ResourceLocation dimensionID = level.dimension().location();
        return dimensionID.equals(identifier);
    }

    /**
     * Same two-step test as isFluid, applied to biome ids and biome tags.
     */
    private boolean isBiome(Holder<Biome> biome, ResourceLocation identifier) {
        if (biome.is(identifier)) {
            return true;
        }
        TagKey<Biome> biomeTag = TagKey.create(Registries.BIOME, identifier);
        return biome.is(biomeTag);
    }

    /**
     * stageIndex, stages.size(), isCurrentStage and inverted choose the wording. The first HEIGHT
     * stage reads as the start, or as the only step when it is the sole stage. Later HEIGHT stages
     * read as descend, ascend or reach, depending on the constraint direction.
     */
    public MutableComponent getTooltipAsStage(RegistryAccess registries, List<ExperimentCondition> stages, int stageIndex, boolean isCurrentStage, int stageProgress, double distanceTravelled) {
        if (this.customRequirementMessage.isPresent())
            return Component.translatable(this.customRequirementMessage.get());

        MutableComponent component = switch (this.type) {
            // stageProgress goes to TooltipHelper.duration together with the configured duration.
            case WAIT -> AeroScienceProgram.text("stages.wait", TooltipHelper.duration(this.duration, stageProgress));
            case HEIGHT -> {
                if (stageIndex == 0) {
                    if (stages.size() == 1)
                        yield AeroScienceProgram.text("stages.height.only", preposition("height"), this.value);
                    yield AeroScienceProgram.text("stages.height.start", preposition("height"), this.value);
                }
                if (this.condition.isLessThan())
                    yield AeroScienceProgram.text("stages.height.descend", this.value);
                if (this.condition.isGreaterThan())
                    yield AeroScienceProgram.text("stages.height.ascend", this.value);
                yield AeroScienceProgram.text("stages.height.reach", this.value);
            }
            case SPEED -> {
                Component preposition = preposition("speed");
                // A first stage with speed 0 gets its own translation key.
                if (stageIndex == 0 && this.value == 0)
                    yield AeroScienceProgram.text("stages.speed.zero", preposition, this.value);
                yield AeroScienceProgram.text("stages.speed", preposition, this.value);
            }
            case DISTANCE -> {
                // Shows the remaining distance rounded up, but only for the current stage and only
                // after more than EPSILON has been travelled. With value 100 and 37.4 travelled,
                // ceil(62.6) shows 63.
                if (isCurrentStage && distanceTravelled > EPSILON)
                    yield AeroScienceProgram.text("stages.distance.in_progress", Mth.ceil(this.value - distanceTravelled));
                yield AeroScienceProgram.text("stages.distance", this.value);
            }
            case GROUNDED -> {
                // Without inversion, the first stage reads as a start and later ones as landing.
                // An inverted GROUNDED stage reads as leaving the ground.
                if (stageIndex == 0 && !this.inverted)
                    yield AeroScienceProgram.text("stages.grounded.start");
                if (!this.inverted)
                    yield AeroScienceProgram.text("stages.grounded", this.value);
                yield AeroScienceProgram.text("stages.grounded.exit", this.value);
            }
            case SUBMERGED -> {
                // "minecraft:water" is matched as a string and gets its own underwater text. Any
                // other id is translated through translateObjOrTag against the built-in fluid
                // registry.
                Component fluid = this.identifier.toString().equals("minecraft:water")
                    ? AeroScienceProgram.text("submerged.underwater")
                    : AeroScienceProgram.text("submerged", translateObjOrTag("fluid", BuiltInRegistries.FLUID));
                if (!this.inverted)
                    yield AeroScienceProgram.text("stages.submerged", fluid);
                yield AeroScienceProgram.text("stages.submerged.exit", fluid);
            }
            case BIOME -> {
                // Biomes are looked up in the passed RegistryAccess, because the biome registry is
                // data-driven; registryOrThrow throws if it is missing.
                Component biome = translateObjOrTag("biome", registries.registryOrThrow(Registries.BIOME));
                biome = AeroScienceProgram.text("location.biome", biome);
                if (!this.inverted)
                    yield AeroScienceProgram.text("stages.location", biome);
                yield AeroScienceProgram.text("stages.location.exit", biome);
            }
            case DIMENSION -> {
                // Resolves the "dimension.<namespace>.<path>" translation to a plain string,
                // removes every occurrence of the location.dimension.to_remove text, and wraps
                // what remains.
                Component dimension = Component.translatable(this.identifier.toLanguageKey("dimension"));
                String dimensionStr = dimension.getString().replace(AeroScienceProgram.text("location.dimension.to_remove").getString(), "");
                dimension = AeroScienceProgram.text("location.dimension", dimensionStr);
                if (!this.inverted)
                    yield AeroScienceProgram.text("stages.location", dimension);
                yield AeroScienceProgram.text("stages.location.exit", dimension);
            }
        };
        return component;
    }

    /**
     * Mirrors getTooltipAsStage but has no stage context. WAIT yields an empty component, since
     * validate only allows WAIT as a stage. Distance progress is shown whenever more than EPSILON
     * has been travelled.
     */
    public MutableComponent getTooltipAsCondition(RegistryAccess registries, double distanceTravelled) {
        if (this.customRequirementMessage.isPresent())
            return Component.translatable(this.customRequirementMessage.get());

        MutableComponent component = switch (this.type) {
            case WAIT -> Component.empty();
            case HEIGHT -> AeroScienceProgram.text("conditions.height", preposition("height"), this.value);
            case SPEED -> AeroScienceProgram.text("conditions.speed", preposition("speed"), this.value);
            case DISTANCE -> {
                if (distanceTravelled > EPSILON)
                    yield AeroScienceProgram.text("conditions.distance.in_progress", Mth.ceil(this.value - distanceTravelled));
                yield AeroScienceProgram.text("conditions.distance", this.value);
            }
            case GROUNDED -> {
                if (!this.inverted)
                    yield AeroScienceProgram.text("conditions.grounded", this.value);
                yield AeroScienceProgram.text("conditions.grounded.not", this.value);
            }
            case SUBMERGED -> {
                Component fluid = this.identifier.toString().equals("minecraft:water")
                    ? AeroScienceProgram.text("submerged.underwater")
                    : AeroScienceProgram.text("submerged", translateObjOrTag("fluid", BuiltInRegistries.FLUID));
                if (!this.inverted)
                    yield AeroScienceProgram.text("conditions.submerged", fluid);
                yield AeroScienceProgram.text("conditions.submerged.not", fluid);
            }
            case BIOME -> {
                Component biome = translateObjOrTag("biome", registries.registryOrThrow(Registries.BIOME));
                biome = AeroScienceProgram.text("location.biome", biome);
                if (!this.inverted)
                    yield AeroScienceProgram.text("conditions.location", biome);
                yield AeroScienceProgram.text("conditions.location.not", biome);
            }
            case DIMENSION -> {
                Component dimension = Component.translatable(this.identifier.toLanguageKey("dimension"));
                String dimensionStr = dimension.getString().replace(AeroScienceProgram.text("location.dimension.to_remove").getString(), "");
                dimension = AeroScienceProgram.text("location.dimension", dimensionStr);
                if (!this.inverted)
                    yield AeroScienceProgram.text("conditions.location", dimension);
                yield AeroScienceProgram.text("conditions.location.not", dimension);
            }
        };
        return component;
    }

    /**
     * Uses the object key when the registry holds identifier, and otherwise a tag key. For
     * example, minecraft:lava in the fluid registry gives "fluid.minecraft.lava", while an id
     * missing from the registry gives "tag.fluid.<namespace>.<path>".
     */
    private Component translateObjOrTag(String type, Registry<?> registry) {
        return Component.translatable(this.identifier.toLanguageKey(registry.containsKey(this.identifier) ? type : "tag." + type));
    }

    /**
     * Appends ".over", ".under" or ".at" to the type, checking greater-than before less-than.
     */
    private Component preposition(String type) {
        return this.condition.isGreaterThan() ? AeroScienceProgram.text(type + ".over")
                : this.condition.isLessThan() ? AeroScienceProgram.text(type + ".under")
                : AeroScienceProgram.text(type + ".at");
    }
}

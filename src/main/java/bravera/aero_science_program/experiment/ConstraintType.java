/*
 * Comparison operators, each with a lowercase name used in data files and packets. Both codecs
 * translate through getName and getByName. The data codec first rejects unknown names, while the
 * stream codec silently maps them to EQUAL. evaluate compares a measured double against an int
 * threshold.
 */
package bravera.aero_science_program.experiment;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public enum ConstraintType {
    EQUAL("equal"),
    GREATER_THAN("greater_than"),
    LESS_THAN("less_than"),
    GT_EQUAL("greater_than_or_equal"),
    LT_EQUAL("less_than_or_equal");

    public static final ConstraintType NULL = EQUAL;

    private final String name;

    /**
     * Validation runs before xmap, so getByName's EQUAL fallback only affects the stream path.
     * "Equality" is the enum name shown in error messages.
     */
    public static final Codec<ConstraintType> CODEC = CodecHelper.enumCodec("Equality", getNames())
            .xmap(ConstraintType::getByName, ConstraintType::getName);
    public static final StreamCodec<ByteBuf, ConstraintType> STREAM_CODEC = ByteBufCodecs.STRING_UTF8
            .map(ConstraintType::getByName, ConstraintType::getName);

    ConstraintType(String name) { this.name = name; }

    public boolean isLessThan() { return this == LESS_THAN || this == LT_EQUAL; }
    public boolean isGreaterThan() { return this == GREATER_THAN || this == GT_EQUAL; }

    /**
     * A value equal to Integer.MIN_VALUE fails under every operator.
     */
    public boolean evaluate(int threshold, double value) {
        if (value == Integer.MIN_VALUE) return false;
        return switch (this) {
            case GREATER_THAN -> value > threshold;
            case LESS_THAN -> value < threshold;
            case GT_EQUAL -> value >= threshold;
            case LT_EQUAL -> value <= threshold;
            // EQUAL rounds half up, so threshold 3 matches values from 2.5 up to, but not
            // including, 3.5.
            default -> Math.round(value) == threshold;
        };
    }

    public String getName() { return name; }

    /**
     * Returns names in declaration order, which is also the order shown in the codec error.
     */
    public static String[] getNames() {
        final var names = new String[ConstraintType.values().length];
        for (int i = 0; i < names.length; i++) {
            names[i] = ConstraintType.values()[i].name;
        }
        return names;
    }

    /**
     * This map is built after CODEC and STREAM_CODEC in static order. That works because those
     * codecs only call getByName later, when decoding.
     */
    private static final Map<String, ConstraintType> BY_NAME = Arrays.stream(ConstraintType.values())
            .collect(Collectors.toMap(ConstraintType::getName, e -> e));

    /**
     * Unknown names fall back to EQUAL instead of failing.
     */
    public static ConstraintType getByName(String name) {
        return BY_NAME.getOrDefault(name, EQUAL);
    }
}

/*
 * Three progress levels used to draw the state of experiment stages and conditions; each level
 * carries an opaque ARGB colour and decides the light used when rendering. forStage and
 * getStageIndicator apply one rule to a stage index, the current stage and its progress. The first
 * returns the level and the second returns a ready-made coloured text component.
 * getConditionIndicator picks a green, red or blank marker from a per-condition boolean array.
 */
package bravera.aero_science_program.experiment;

import bravera.aero_science_program.AeroScienceProgram;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

public enum CompletionProgress {
    NONE(0xFF555555),
    PARTIAL(0xFFFFFFFF),
    FULL(0xFF99FF33);

    private static final int GLOW_LIGHT = 0xF000F0;

    public final int color;

    CompletionProgress(int color) {
        this.color = color;
    }

    /**
     * NONE keeps the caller's packed light, while PARTIAL and FULL always return the GLOW_LIGHT
     * constant, whatever the input.
     */
    public int overrideLight(int packedLight) {
        return (this == NONE) ? packedLight : GLOW_LIGHT;
    }



    /**
     * These static fields are initialised after the enum constants, so NONE.color and the other
     * colours are already set here. The partial and complete indicators share one translation key
     * and differ only in colour.
     */
    private final static Component STAGE_INDICATOR_INCOMPLETE = AeroScienceProgram.text("indicator.stage.incomplete").withColor(NONE.color);
    private final static Component STAGE_INDICATOR_PARTIAL = AeroScienceProgram.text("indicator.stage.complete").withColor(PARTIAL.color);
    private final static Component STAGE_INDICATOR_COMPLETE = AeroScienceProgram.text("indicator.stage.complete").withColor(FULL.color);
    public final static Component STAGE_INDICATOR_SPACER = AeroScienceProgram.text("indicator.stage.spacer");

    /**
     * Stages before the current one count as complete, and the current stage counts as partial
     * once progress is above zero. All others are incomplete, including the current stage at zero
     * progress. Example: stage 2 with currentStage 2 is incomplete at progress 0 and partial at
     * progress 5. With currentStage -1, every stage is incomplete.
     */
    public static Component getStageIndicator(int stageIndex, int currentStage, int progress) {
        if (stageIndex < currentStage)
            return STAGE_INDICATOR_COMPLETE;
        if (stageIndex == currentStage && progress > 0)
            return STAGE_INDICATOR_PARTIAL;
        return STAGE_INDICATOR_INCOMPLETE;
    }

    /**
     * Applies the same rule as getStageIndicator but returns the enum level.
     */
    public static CompletionProgress forStage(int stageIndex, int currentStage, int progress) {
        if (stageIndex < currentStage)
            return FULL;
        if (stageIndex == currentStage && progress > 0)
            return PARTIAL;
        return NONE;
    }



    private final static Component CONDITION_INDICATOR_UNSATISFIED = AeroScienceProgram.text("indicator.condition.unsatisfied").withStyle(ChatFormatting.RED);
    private final static Component CONDITION_INDICATOR_SATISFIED = AeroScienceProgram.text("indicator.condition.satisfied").withStyle(ChatFormatting.GREEN);
    private final static Component CONDITION_INDICATOR_SPACER = AeroScienceProgram.text("indicator.condition.spacer");

    /**
     * A null array, or a condition aimed at a later stage, gets the blank spacer. Otherwise
     * conditionIndex must be within the array's bounds.
     */
    public static Component getConditionIndicator(boolean[] conditionsSatisfied, int conditionIndex, boolean isTargetingFutureStage) {
        if (conditionsSatisfied == null || isTargetingFutureStage)
            return CONDITION_INDICATOR_SPACER;
        else
            return conditionsSatisfied[conditionIndex] ? CONDITION_INDICATOR_SATISFIED : CONDITION_INDICATOR_UNSATISFIED;
    }
}

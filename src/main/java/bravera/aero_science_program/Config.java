/*
 * Declares the common config. Each static field defines one entry on a shared builder in
 * declaration order, and the static block builds SPEC once all of them exist; the main class
 * registers SPEC. The nested class applies the recipe viewer size overrides, treating 0 as unset.
 */
package bravera.aero_science_program;

import net.neoforged.neoforge.common.ModConfigSpec;

public class Config
{
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * Left unassigned here and set in the static block below, which runs after the field
     * initializers above because static initializers execute in textual order.
     */
    static final ModConfigSpec SPEC;

    public static final ModConfigSpec.BooleanValue SINGLE_USE  = BUILDER
        .comment(" If true, a Research Probe will be consumed upon successfully completing its experiment and earning its reward.")
        .define("single_use", false);

    public static final ModConfigSpec.BooleanValue PREVENT_AUTOMATION  = BUILDER
        .comment("")
        .comment(" If true, fake players (such as Create Deployers) will be prevented from interacting with a Research Probe")
        .define("require_real_player", false);

    public static final ModConfigSpec.DoubleValue XP_REWARD_MULTIPLIER  = BUILDER
        .comment("")
        .comment(" Multiples the base XP reward amount by this value, for all experiments.")
        .defineInRange("xp_reward_multiplier", 1.0, 0.0, Double.MAX_VALUE);

    public static final ModConfigSpec.DoubleValue AUTOMATED_XP_REWARD_MULTIPLIER  = BUILDER
        .comment("")
        .comment(" Multiplies XP rewards when collected via fake players (such as Create Deployers).")
        .defineInRange("automated_xp_reward_multiplier", 0.5, 0.0, Double.MAX_VALUE);

    public static final ModConfigSpec.BooleanValue DISPLAY_REWARDS_IN_ITEM_TOOLTIP = BUILDER
        .comment("")
        .comment(" Whether experiment reward details are displayed at the end of Research Probe item tooltips.")
        .define("display_rewards_in_item_tooltip", false);

    public static final ModConfigSpec.BooleanValue DISPLAY_REWARDS_IN_BLOCK_TOOLTIP = BUILDER
        .comment("")
        .comment(" Whether experiment reward details are displayed at the end of Research Probe block hover tooltips.")
        .define("display_rewards_in_block_tooltip", false);

    public static final ModConfigSpec.IntValue EXPERIMENT_RECIPE_VIEWER_WIDTH = BUILDER
        .comment("")
        .comment(" If set, overrides the pixel width/height of entries in the Research Probe Experiments recipe viewer category.")
        .defineInRange("experiment_recipe_viewer_width", 0, 0, Integer.MAX_VALUE);
    /**
     * Has no description of its own, so the width comment above also describes it; the default 0
     * means the caller's size is kept.
     */
    public static final ModConfigSpec.IntValue EXPERIMENT_RECIPE_VIEWER_HEIGHT = BUILDER
        .defineInRange("experiment_recipe_viewer_height", 0, 0, Integer.MAX_VALUE);

    // Built after all values above have been defined
    static
    {
        SPEC = BUILDER.build();
    }


    public static class ProbeVariantCategory
    {
        public static int getWidthOr(int defaultWidth)
        {
            // Any positive setting replaces the default: with the setting at 120 and a default of
            // 150 the result is 120, and with the setting at 0 it is 150.
            return Config.EXPERIMENT_RECIPE_VIEWER_WIDTH.getAsInt() > 0
                ? Config.EXPERIMENT_RECIPE_VIEWER_WIDTH.getAsInt()
                : defaultWidth;
        }

        public static int getHeightOr(int defaultHeight)
        {
            return Config.EXPERIMENT_RECIPE_VIEWER_HEIGHT.getAsInt() > 0
                ? Config.EXPERIMENT_RECIPE_VIEWER_HEIGHT.getAsInt()
                : defaultHeight;
        }
    }
}

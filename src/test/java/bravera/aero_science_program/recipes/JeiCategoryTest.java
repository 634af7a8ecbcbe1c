/*
 * Checks the JEI category as printed by the game's "jei" command. It checks the title and recipe
 * type, the default 176 x 88 size, and one recipe per experiment in loader order. It also checks
 * the text layout and colours, and that nonzero width and height config values replace the default
 * size. The finally block sets both config values back to 0 so later tests see the default size
 * again.
 */
package bravera.aero_science_program.recipes;

import static bravera.aero_science_program.TestGame.run;
import static org.junit.jupiter.api.Assertions.*;

import bravera.aero_science_program.Config;
import java.util.List;
import org.junit.jupiter.api.Test;

class JeiCategoryTest {
    @Test
    void categoryListsEveryExperimentInSortOrder() {
        String out = run("jei");
        assertTrue(out.startsWith("Research Probe Experiments (aero_science_program:probe_variant), "), out);
        assertTrue(out.contains(", 176 x 88, "));
        List<String> ids = List.of("aero_science_program:high_altitude", "example:sky_survey", "aero_science_program:long_flight", "aero_science_program:deep_dive");
        // Keeps only the slot lines for recipe outputs; the regex drops everything up to the last
        // "= " and the closing "]]", which leaves the experiment id.
        assertEquals(ids, out.lines().filter(l -> l.startsWith("    slot OUTPUT at 0,0: [1 aero_science_program:research_probe ["))
                .map(l -> l.replaceAll(".*= (.*)]]", "$1")).toList());
        assertTrue(out.contains("text at 18,5 color 555555: High-Altitude Survey\n    text at 8,21 color aaaa: First, bring the probe to a\n"));
        assertTrue(out.contains("text at 8,57 color aa00aa:   Rule: stay in the Overworld\n    text at 128,66 color d09000: 1.5x XP\n"));
        try {
            Config.EXPERIMENT_RECIPE_VIEWER_WIDTH.set(200);
            Config.EXPERIMENT_RECIPE_VIEWER_HEIGHT.set(100);
            assertTrue(run("jei").contains(", 200 x 100, "));
        } finally {
            Config.EXPERIMENT_RECIPE_VIEWER_WIDTH.set(0);
            Config.EXPERIMENT_RECIPE_VIEWER_HEIGHT.set(0);
        }
    }
}

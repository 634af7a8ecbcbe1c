/*
 * Tests the probe item in the shared server player's inventory. It checks that inventoryTick gives
 * a probe without an experiment a random registered one, and that it keeps an id the registry does
 * not know. A stack of three held by a non-player entity is split into three dropped single
 * probes, each given its own experiment. The tooltip changes with the Shift key and the rewards
 * config, and falls back to a generic description for an unknown experiment.
 */
package bravera.aero_science_program.research_probe;

import static bravera.aero_science_program.TestGame.*;
import static bravera.aero_science_program.experiment.ExperimentComponents.EXPERIMENT_TYPE;
import static org.junit.jupiter.api.Assertions.*;

import bravera.aero_science_program.Config;
import bravera.aero_science_program.experiment.ExperimentDataLoader;
import java.util.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.*;

class ResearchProbeItemTest {
    static final ResourceLocation UNKNOWN = ResourceLocation.parse("example:unknown");
    /**
     * This is the live inventory list of the one server player every test shares, so writing to it
     * changes the game state directly.
     */
    final List<ItemStack> inventory = GAME.serverPlayer.getInventory().items;

    /**
     * Runs before and after each test, so no probe left by this or another test class affects the
     * "give" and "tooltip" commands.
     */
    @BeforeEach
    @AfterEach
    void emptyInventory() {
        Collections.fill(inventory, ItemStack.EMPTY);
    }

    static void assertRolled(ItemStack stack) {
        assertEquals(1, stack.getCount());
        assertTrue(ExperimentDataLoader.allExperimentTypes().contains(stack.get(EXPERIMENT_TYPE)));
    }

    @Test
    void inventoryTickRollsMissingOrUndefinedExperiments() {
        // "give 3" must produce three separate probes of count 1, each with an experiment from the
        // registry.
        run("give 3");
        for (int i = 0; i < 3; i++) assertRolled(inventory.get(i));
        var item = ResearchProbeBlock.ITEM.get();
        ItemStack missing = ResearchProbeBlock.ITEM.toStack(), set = ResearchProbeItem.withType(UNKNOWN);
        missing.set(EXPERIMENT_TYPE, null);
        item.inventoryTick(missing, GAME.level, GAME.serverPlayer, 0, false);
        item.inventoryTick(set, GAME.level, GAME.serverPlayer, 0, false);
        assertRolled(missing);
        assertEquals(UNKNOWN, set.get(EXPERIMENT_TYPE));
        // The holder below is a plain entity, not a player.
        var three = new ItemStack(item, 3);
        int before = GAME.level.entities.size();
        // The three-probe stack is emptied, and one item entity per probe appears at the holder's
        // position (5, 70, 5).
        item.inventoryTick(three, GAME.level, new Entity(GAME.level, 5, 70, 5), 0, false);
        var dropped = GAME.level.entities.subList(before, GAME.level.entities.size());
        try {
            assertTrue(three.isEmpty());
            assertEquals(3, dropped.size());
            for (Entity e : dropped) {
                assertRolled(assertInstanceOf(ItemEntity.class, e).getItem());
                assertEquals(List.of(5.0, 70.0, 5.0), List.of(e.getX(), e.getY(), e.getZ()));
            }
        } finally {
            // dropped is a view of the level's entity list, so clearing it removes the spawned
            // items from the level.
            dropped.clear();
        }
    }

    @Test
    void tooltipCollapsesExpandsAndFallsBackToDescription() {
        var stack = ResearchProbeItem.withType(ResourceLocation.parse("example:sky_survey"));
        inventory.set(0, stack);
        // Without Shift, the tooltip shows only the name, the experiment and a hint.
        String head = "Research Probe\nSky Survey\nHold [Shift] for Requirements\n";
        assertEquals(head, run("tooltip"));
        String full = head + "\nFirst, bring the probe to a height above 120\n  for 1 sec\nThen travel 40 blocks\nThen wait 2 sec\n  Rule: stay out of the Ocean\n";
        assertEquals(full, run("tooltip shift"));
        try {
            Config.DISPLAY_REWARDS_IN_ITEM_TOOLTIP.set(true);
            // Reward lines are added at the end only while DISPLAY_REWARDS_IN_ITEM_TOOLTIP is on.
            assertEquals(full + "1.5x XP\nPays out a diamond or emerald bundle\n", run("tooltip shift"));
        } finally {
            Config.DISPLAY_REWARDS_IN_ITEM_TOOLTIP.set(false);
        }
        stack.set(EXPERIMENT_TYPE, UNKNOWN);
        // With an unknown experiment, the tooltip hides the experiment name and shows a different
        // hint; with Shift it begins with the generic description.
        String hold = "Research Probe\nHold [Shift] to see the summary\n";
        assertEquals(hold, run("tooltip"));
        assertTrue(run("tooltip shift").startsWith(hold + "Carries one flight experiment.\n"));
    }
}

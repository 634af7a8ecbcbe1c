/*
 * Tests collecting a finished probe through the game's "use" command. Collection pays an XP orb
 * and loot, posts a CompletedResearchEvent that listeners can cancel or change, and restarts the
 * probe. It also covers the single-use, XP multiplier and automation settings, the goggle text and
 * the indicator lights drawn by the renderer. The helpers come from ResearchProbeFlightTest.
 * after() resets every config value these tests change and then calls restore().
 */
package bravera.aero_science_program.research_probe;

import static bravera.aero_science_program.TestGame.GAME;
import static bravera.aero_science_program.TestGame.run;
import static bravera.aero_science_program.research_probe.ResearchProbeFlightTest.*;
import static org.junit.jupiter.api.Assertions.*;

import bravera.aero_science_program.Config;
import bravera.aero_science_program.research_probe.ResearchProbeBlockEntity.CompletedResearchEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ResearchProbeRewardTest {
    /**
     * These are the fill strings lights() expects. indicatorLights shows N on lights not yet
     * reached, P on the one in progress and F on passed ones.
     */
    static final String N = "555555 light 700070", P = "FFFFFF light F000F0", F = "99FF33 light F000F0";
    /**
     * Keeps the whole last render output, so tests can check light positions after calling
     * lights().
     */
    String[] drawn;

    /**
     * This experiment has one wait stage of default duration, 25 XP and the sky survey loot, so a
     * single tick completes it.
     */
    static void complete() {
        load("test:quick", "{xp_reward:25,loot_reward:'example:sky_survey',stages:[{type:wait}]}");
        place("test:quick", "up", true);
        run("wait 1");
        check("1 0 true");
    }

    static List<Entity> use(String command, String result) {
        int n = GAME.level.entities.size();
        String out = run(command);
        assertTrue(out.startsWith("use: " + result), out);
        // Copies the entities the command spawned, so later changes to the level's list do not
        // change the result.
        return List.copyOf(GAME.level.entities.subList(n, GAME.level.entities.size()));
    }

    /**
     * Returns the same consumer it registered, so the caller can pass it to unregister in finally.
     */
    static Consumer<CompletedResearchEvent> listen(Consumer<CompletedResearchEvent> listener) {
        NeoForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, CompletedResearchEvent.class, listener);
        return listener;
    }

    @AfterEach
    void after() {
        Config.SINGLE_USE.set(false);
        Config.PREVENT_AUTOMATION.set(false);
        Config.DISPLAY_REWARDS_IN_BLOCK_TOOLTIP.set(false);
        Config.XP_REWARD_MULTIPLIER.set(1.0);
        restore();
    }

    @Test
    void collectingPaysXpAndLootThenResets() {
        complete();
        List<CompletedResearchEvent> seen = new ArrayList<>();
        Consumer<CompletedResearchEvent> l = listen(seen::add);
        try {
            List<Entity> got = use("use", "SUCCESS, probe still there");
            CompletedResearchEvent e = seen.get(0);
            assertEquals(25, e.xp);
            assertEquals(ResourceLocation.parse("test:quick"), e.experimentType);
            assertSame(GAME.serverPlayer, e.player);
            assertEquals(1, e.loot.size());
            assertEquals(2, got.size());
            // The orb carries the full 25 XP at the player's position. The loot item spawns half a
            // block above the probe's centre and is the same stack the event carried.
            assertEquals("XP orb 25 at " + GAME.serverPlayer.position(), got.get(0).toString());
            ItemEntity drop = (ItemEntity) got.get(1);
            assertSame(e.loot.iterator().next(), drop.getItem());
            assertEquals(Vec3.atCenterOf(GAME.probe).add(0, 0.5, 0).toString(), drop.position().toString());
            // Collecting restarts the probe at stage 0, so a second use has nothing to pay and
            // returns PASS without posting another event.
            check("0 0 false");
            assertEquals(List.of(), use("use", "PASS"));
            assertEquals(1, seen.size());
        } finally {
            NeoForge.EVENT_BUS.unregister(l);
        }
    }

    @Test
    void listenersCancelOrChangeTheReward() {
        complete();
        Consumer<CompletedResearchEvent> l = listen(e -> e.setCanceled(true));
        try {
            // A cancelled event still returns SUCCESS and restarts the probe, but nothing drops.
            assertEquals(List.of(), use("use", "SUCCESS"));
        } finally {
            NeoForge.EVENT_BUS.unregister(l);
        }
        check("0 0 false");
        // One tick completes the single-stage experiment again, ready for the second listener.
        run("wait 1");
        ItemStack prize = ResearchProbeItem.withType(ResourceLocation.parse("example:sky_survey"));
        l = listen(e -> {
            e.xp = 7;
            e.loot = List.of(prize);
        });
        try {
            // The listener's new XP and loot replace the originals: the orb holds 7, and the
            // dropped stack is the listener's own instance.
            List<Entity> got = use("use", "SUCCESS");
            assertEquals(2, got.size());
            assertEquals(7, ((ExperienceOrb) got.get(0)).value);
            assertSame(prize, ((ItemEntity) got.get(1)).getItem());
        } finally {
            NeoForge.EVENT_BUS.unregister(l);
        }
    }

    @Test
    void singleUseProbeIsDestroyedWithoutDrops() {
        Config.SINGLE_USE.set(true);
        complete();
        // With SINGLE_USE on, the probe block is removed, and its own item is not among the drops.
        List<Entity> got = use("use", "SUCCESS, probe gone");
        assertEquals(2, got.size());
        assertInstanceOf(ExperienceOrb.class, got.get(0));
        assertNotSame(ResearchProbeBlock.ITEM.get(), ((ItemEntity) got.get(1)).getItem().getItem());
    }

    @Test
    void fakePlayers() {
        complete();
        Config.XP_REWARD_MULTIPLIER.set(1.5);
        // XP is 25 × 1.5 = 37.5, paid as 38 at the end to the real player. The fake player gets
        // 19, which matches 18.75 from the automated multiplier default of 0.5.
        assertEquals(19, ((ExperienceOrb) use("use fake", "SUCCESS").get(0)).value);
        run("wait 1");
        Config.PREVENT_AUTOMATION.set(true);
        // With PREVENT_AUTOMATION on, fake use returns PASS and leaves the probe complete, so the
        // real player can still collect it.
        assertEquals(List.of(), use("use fake", "PASS"));
        check("1 0 true");
        assertEquals(38, ((ExperienceOrb) use("use", "SUCCESS").get(0)).value);
    }

    @Test
    void goggleLines() {
        // The goggles show one message for an unknown experiment and another for a probe that is
        // placed but not assembled.
        place("test:unknown", "up", true);
        assertTrue(run("goggles").contains("This probe has no known experiment."));
        place("example:sky_survey", "up", false);
        assertTrue(run("goggles").contains("only records data while"));
        run("assemble");
        String g = run("goggles");
        // Each stage line starts with a box symbol, hollow while the stage is pending. Rule lines
        // start with a tick while they hold.
        assertTrue(g.startsWith("    Research Probe\n    Sky Survey\n    \n    \u25A1 First, bring the probe to a height above 120\n"), g);
        assertTrue(g.contains("\u2714   Rule: stay out of the Ocean"), g);
        assertFalse(g.contains("XP"), g);
        // The fly run finishes stage 0, which gets a filled box; entering an ocean biome breaks
        // the rule, which switches it to a cross.
        run("fly 0 10 0 6", "world biome minecraft:ocean");
        Config.DISPLAY_REWARDS_IN_BLOCK_TOOLTIP.set(true);
        g = run("goggles");
        assertTrue(g.contains("\u25A0 First, bring"), g);
        assertTrue(g.contains("\u25A1 Then travel 40 blocks"), g);
        assertTrue(g.endsWith("\u2718   Rule: stay out of the Ocean\n    1.5x XP\n    Pays out a diamond or emerald bundle\n"), g);
        complete();
        assertTrue(run("goggles").startsWith("    Experiment Complete\n    All stages are done."));
    }

    List<String> lights(int n) {
        // The output comes in line pairs: a fill line, then an outline line at the same position
        // with a fixed colour. The n lights are drawn four times, giving 8 × n lines.
        drawn = run("render").split("\n");
        assertEquals(8 * n, drawn.length);
        List<String> fills = new ArrayList<>();
        for (int k = 0; k < drawn.length; k += 2) {
            String at = drawn[k].substring(drawn[k].indexOf(" at "));
            assertTrue(drawn[k].startsWith("\u23FA colour "), drawn[k]);
            assertEquals("\u25CB colour 333333 light 700070" + at, drawn[k + 1]);
            // Offset 9 skips the leading symbol and "colour ", which leaves the fill colour and
            // light values.
            fills.add(drawn[k].substring(9, drawn[k].indexOf(" at ")));
        }
        // Each later copy must repeat the fills of the first n lights in the same order.
        for (int k = n; k < fills.size(); k++) assertEquals(fills.get(k % n), fills.get(k));
        return fills.subList(0, n);
    }

    @Test
    void indicatorLights() {
        complete();
        // The completed one-stage experiment draws one light, already filled as finished.
        assertEquals(List.of(F), lights(1));
        load("test:four", "{stages:[{type:wait,duration:1},{type:wait,duration:1},{type:wait,duration:1},{type:wait,duration:1}]}");
        place("test:four", "up", true);
        // The four-stage experiment draws three lights.
        assertEquals(List.of(N, N, N), lights(3));
        run("wait 1");
        assertEquals(List.of(P, N, N), lights(3));
        assertTrue(drawn[0].endsWith("at (0.450, 0.522, 0.125)"));
        run("wait 1");
        assertEquals(List.of(F, N, N), lights(3));
        // Each one-tick stage takes two ticks, one to reach its duration and one to advance. By
        // this point the probe is at stage 3 with progress 0, and the lights read F, F, P.
        run("wait 4");
        assertEquals(List.of(F, F, P), lights(3));
        run("wait 2");
        // Two more ticks finish stage 3, so the probe completes and all three lights show
        // finished.
        check("4 0 true");
        assertEquals(List.of(F, F, F), lights(3));

        // Placed against the down face, the probe flips its lights' positions, as the coordinates
        // checked below show.
        place("test:four", "down", true);
        run("wait 2");
        assertEquals(List.of(F, N, N), lights(3));
        assertTrue(drawn[0].endsWith("at (0.450, 0.852, 0.875)"));
        assertTrue(drawn[4].endsWith("at (0.450, 0.477, 0.875)"));
    }
}

/*
 * Drives a placed research probe through the game's commands (place, assemble, fly, wait, save,
 * break). It checks progress by reading the block entity's saved tag on both the server level and
 * the client level, which shows whether the client copy follows. load() swaps in extra experiments
 * and sets custom, and restore(), run after each test, reloads the datapacks only when that flag
 * is set. restore() also removes the probe and resets fluids, ground, biome and dimension.
 * ResearchProbeRewardTest reuses these static helpers.
 */
package bravera.aero_science_program.research_probe;

import static bravera.aero_science_program.TestGame.GAME;
import static bravera.aero_science_program.TestGame.run;
import static bravera.aero_science_program.TestGame.stderr;
import static org.junit.jupiter.api.Assertions.*;

import bravera.aero_science_program.experiment.*;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ResearchProbeFlightTest {
    /**
     * Set by load(), so restore() pays for a reload only after the registry was changed.
     */
    static boolean custom;

    /**
     * Moves the server and client players to the same spot first and gives a probe. It then sets
     * the experiment on the first probe in the inventory, places it against the named face and
     * optionally assembles it. It returns the server-side block entity.
     */
    static ResearchProbeBlockEntity place(String type, String face, boolean assemble) {
        GAME.serverPlayer.setPos(new Vec3(0.5, 64, 0.5));
        GAME.player.setPos(new Vec3(0.5, 64, 0.5));
        run("give");
        GAME.firstProbe().set(ExperimentComponents.EXPERIMENT_TYPE, ResourceLocation.parse(type));
        run("place " + face);
        if (assemble) run("assemble");
        return (ResearchProbeBlockEntity) GAME.probeEntity(GAME.level);
    }

    static CompoundTag tag(Level level) {
        return GAME.probeEntity(level).saveWithoutMetadata(RegistryAccess.INSTANCE);
    }

    /**
     * The state string is "stage progress complete". It must match on both levels, so a probe
     * whose client copy lags fails here.
     */
    static void check(String state) {
        for (Level l : new Level[]{GAME.level, GAME.clientLevel}) {
            CompoundTag t = tag(l);
            assertEquals(state, t.getInt("current_stage") + " " + t.getInt("stage_progress") + " " + t.getBoolean("is_complete"));
        }
    }

    // Adds experiments (id, lenient JSON pairs) to the loaded ones; restore() reloads the datapacks.
    static void load(String... a) {
        // Copies the current registry first, so the datapack experiments stay available. A listed
        // id that already exists replaces the loaded one, and invalid JSON throws through
        // getOrThrow.
        Map<ResourceLocation, Experiment> m = new HashMap<>();
        for (ResourceLocation id : ExperimentDataLoader.allExperimentTypes()) m.put(id, ExperimentDataLoader.getExperiment(id));
        for (int i = 0; i < a.length; i += 2) m.put(ResourceLocation.parse(a[i]), Experiment.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(a[i + 1])).getOrThrow());
        ExperimentDataLoader.INSTANCE.updateFromServer(m);
        custom = true;
    }

    @AfterEach
    void after() {
        restore();
    }

    static void restore() {
        // Removes the probe before the world is reset, so the next placement starts on an empty
        // spot.
        if (GAME.probe != null) GAME.level.removeBlock(GAME.probe, false);
        GAME.level.fluids.clear();
        GAME.clientLevel.fluids.clear();
        run("world ground 64", "world biome minecraft:plains", "world dimension minecraft:overworld");
        if (custom) run("reload");
        custom = false;
    }

    @Test
    void placeFacesAwayFromTheFaceAndBreakKeepsTheExperiment() {
        ResourceLocation deep = ResourceLocation.parse("aero_science_program:deep_dive");
        // Places the probe against each of the six faces in turn; FACING must equal that face, and
        // the experiment must be the registry's own instance.
        for (Direction d : Direction.values()) {
            ResearchProbeBlockEntity be = place(deep.toString(), d.getName(), false);
            assertEquals(d, GAME.level.getBlockState(GAME.probe).getValue(ResearchProbeBlock.FACING));
            assertSame(ExperimentDataLoader.getExperiment(deep), be.getExperiment());
        }
        // Breaking must add exactly one entity, the dropped probe item, which still carries the
        // experiment type.
        int n = GAME.level.entities.size();
        assertTrue(run("break").startsWith("broken: true"));
        assertEquals(n + 1, GAME.level.entities.size());
        ItemStack drop = ((ItemEntity) GAME.level.entities.get(n)).getItem();
        assertSame(ResearchProbeBlock.ITEM.get(), drop.getItem());
        assertEquals(deep, drop.get(ExperimentComponents.EXPERIMENT_TYPE));
    }

    @Test
    void flightThroughSkySurveyToCompletion() {
        ResearchProbeBlockEntity be = place("example:sky_survey", "up", true);
        // fly moves the given amount every tick for the given number of ticks. Of the six 10-block
        // steps upward, only the last ends above 120, so stage 0 holds progress 1.
        run("fly 0 10 0 6");
        check("0 1 false");
        run("wait 19");
        check("0 20 false");
        // Progress reached the 20-tick duration on the previous wait. The stage advances on the
        // next tick and progress restarts at 0.
        run("wait 1");
        check("1 0 false");
        // The distance stage does not use stage progress, which stays 0; distance travelled is 19
        // × 2 = 38.
        run("fly 2 0 0 19");
        check("1 0 false");
        assertEquals(38, be.getDistanceTravelled(), 1e-3);
        // Reaching exactly 40 blocks is enough to pass the distance stage, and moving to the next
        // stage resets the distance travelled to 0.
        run("fly 2 0 0 1");
        check("2 0 false");
        assertEquals(0, be.getDistanceTravelled(), 1e-3);
        run("wait 39");
        check("2 39 false");
        Vec3 near = GAME.player.position();
        // With the client player 33 blocks away, the server reaches 40 while the client copy stays
        // at 39. Back in range, the next tick brings both to completion.
        GAME.player.setPos(near.add(33, 0, 0));
        run("wait 1");
        assertEquals(40, tag(GAME.level).getInt("stage_progress"));
        assertEquals(39, tag(GAME.clientLevel).getInt("stage_progress"));
        GAME.player.setPos(near);
        assertTrue(run("wait 1").contains("sound create:confirm at " + GAME.probe));
        check("3 0 true");
    }

    @Test
    void assemblyResetsProgress() {
        ResearchProbeBlockEntity be = place("example:sky_survey", "up", false);
        // Progress is set by hand so that assembling has something to reset; the experiment id
        // must survive the reset.
        be.stage = 2;
        be.stageProgress = 7;
        run("assemble");
        check("0 0 false");
        assertEquals("example:sky_survey", tag(GAME.level).getString("experiment"));
    }

    @Test
    void saveAndLoadKeepTheState() {
        place("example:sky_survey", "up", true);
        // One tick of progress comes from the last fly step and three from the waits, giving 4.
        // The six 10-block vertical steps count as 60 blocks of distance.
        run("fly 0 10 0 6", "wait 3");
        String before = tag(GAME.level).toString();
        ResearchProbeBlockEntity old = (ResearchProbeBlockEntity) GAME.probeEntity(GAME.level);
        // Saving swaps in a new block entity that was loaded from the tag, so equal tags and the
        // same experiment instance show that all the state round-trips.
        run("save");
        ResearchProbeBlockEntity loaded = (ResearchProbeBlockEntity) GAME.probeEntity(GAME.level);
        assertNotSame(old, loaded);
        assertEquals(before, loaded.saveWithoutMetadata(RegistryAccess.INSTANCE).toString());
        assertEquals(60, loaded.getDistanceTravelled(), 1e-3);
        assertEquals(4, loaded.stageProgress);
        assertSame(old.getExperiment(), loaded.getExperiment());
        CompoundTag done = tag(GAME.level);
        // The tag is edited into a completed state to check that loading and saving a finished
        // probe returns it unchanged.
        done.putInt("current_stage", 3);
        done.putBoolean("is_complete", true);
        ResearchProbeBlockEntity fresh = ResearchProbeBlockEntity.BLOCK_ENTITY.get().create(GAME.probe, loaded.getBlockState());
        fresh.loadWithComponents(done, RegistryAccess.INSTANCE);
        assertEquals(done.toString(), fresh.saveWithoutMetadata(RegistryAccess.INSTANCE).toString());
    }

    @Test
    void tickBranches() {
        // In test:cond, the overworld condition applies to every stage and resets progress. The
        // end condition applies only to stage 1. The plains condition has no reset. pause and
        // restart differ only in reset_progress on their stage, and done has one wait stage with
        // the default duration.
        load("test:cond", "{stages:[{type:wait,duration:100},{type:distance,condition:greater_than,value:1000}],conditions:["
                + "{type:dimension,identifier:'minecraft:overworld',reset_progress:true},"
                + "{type:dimension,identifier:'minecraft:the_end',target_stage:1,reset_progress:true},{type:biome,identifier:'minecraft:plains'}]}",
            "test:pause", "{stages:[{type:height,condition:greater_than,value:100,duration:50}]}",
            "test:restart", "{stages:[{type:height,condition:greater_than,value:100,duration:50,reset_progress:true}]}",
            "test:done", "{stages:[{type:wait}]}");
        ResearchProbeBlockEntity be = place("test:cond", "up", true);
        // Distance is counted even while the current stage is a wait stage.
        run("fly 1 0 0 3");
        check("0 3 false");
        assertEquals(3, be.getDistanceTravelled(), 1e-3);
        // Leaving plains breaks a condition without reset: progress stays at 3, but the distance
        // travelled goes back to 0.
        run("world biome minecraft:desert", "fly 1 0 0 1");
        check("0 3 false");
        assertEquals(0, be.getDistanceTravelled(), 1e-3);
        // In the nether, the overworld condition fails and resets progress to 0. The end condition
        // fails too, but it only applies to stage 1.
        run("world biome minecraft:plains", "world dimension minecraft:the_nether", "fly 1 0 0 1");
        check("0 0 false");
        run("world dimension minecraft:overworld");

        for (String[] c : new String[][]{{"test:pause", "0 2 false"}, {"test:restart", "0 0 false"}}) {
            be = place(c[0], "up", true);
            // The probe ends up 50 blocks higher, above 100, for one fly tick and one wait tick,
            // giving progress 2. Dropping back below 100 keeps that 2 for pause and clears it for
            // restart.
            run("fly 0 50 0 1", "wait 1");
            check("0 2 false");
            run("fly 0 -50 0 1");
            check(c[1]);
        }
        // These experiments have only one stage, so stage 5 is out of range; the next tick logs
        // the problem and restarts from 0.
        be.stage = 5;
        be.stageProgress = 3;
        String log = stderr(() -> run("wait 1"));
        assertTrue(log.contains("Invalid experiment stage index, resetting progress"), log);
        check("0 0 false");

        place("test:done", "up", true);
        assertTrue(run("wait 1").contains("sound create:confirm at " + GAME.probe));
        check("1 0 true");
        // A completed probe stays complete and does not play the confirm sound again on later
        // ticks.
        assertFalse(run("wait 5").contains("sound create:confirm at " + GAME.probe));
        check("1 0 true");
    }

    /**
     * Evaluates one condition at (0.5, y, 0.5) with the given distance, speed and height; grounded
     * conditions read the last argument.
     */
    static boolean holds(String json, double y, double distance, double speed, double height) {
        return ExperimentCondition.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(json)).getOrThrow()
            .evaluate(GAME.level, new Vec3(0.5, y, 0.5), distance, speed, height);
    }

    static boolean holds(String json, double y) {
        return holds(json, y, 0, 0, 0);
    }

    @Test
    void conditionTypesAgainstTheWorld() {
        assertTrue(holds("{type:height,condition:greater_than,value:100}", 100.5));
        assertFalse(holds("{type:height,condition:greater_than,value:100}", 99.5));
        assertTrue(holds("{type:speed,condition:greater_than_or_equal,value:10}", 0, 0, 10, 0));
        assertFalse(holds("{type:speed,condition:greater_than_or_equal,value:10}", 0, 0, 9.9, 0));
        assertTrue(holds("{type:distance,condition:less_than,value:50}", 0, 49, 0, 0));
        assertFalse(holds("{type:distance,condition:less_than,value:50}", 0, 50, 0, 0));
        assertTrue(holds("{type:grounded,condition:less_than_or_equal,value:1}", 0, 0, 0, 1));
        assertFalse(holds("{type:grounded,condition:less_than_or_equal,value:1}", 0, 0, 0, 1.5));

        // Lava fills y 60 to 70 and flowing water fills 80 to 90, so 75.5 lies in neither. Flowing
        // water still matches the identifier minecraft:water.
        run("world fluid minecraft:lava 60 70", "world fluid minecraft:flowing_water 80 90");
        String water = "{type:submerged,identifier:'minecraft:water'}";
        assertTrue(holds("{type:submerged,identifier:'minecraft:lava'}", 65.5));
        assertFalse(holds(water, 65.5));
        assertTrue(holds(water, 85.5));
        assertFalse(holds(water, 75.5));
        assertTrue(holds("{type:submerged,identifier:'minecraft:water',inverted:true}", 75.5));

        run("world biome minecraft:desert");
        assertTrue(holds("{type:biome,identifier:'minecraft:desert'}", 64));
        // Besides exact biome ids, group ids such as the vanilla minecraft:is_ocean tag and
        // example:dry match by membership.
        assertTrue(holds("{type:biome,identifier:'example:dry'}", 64));
        assertFalse(holds("{type:biome,identifier:'minecraft:is_ocean'}", 64));
        run("world biome minecraft:deep_ocean");
        assertTrue(holds("{type:biome,identifier:'minecraft:is_ocean'}", 64));
        assertFalse(holds("{type:biome,identifier:'example:dry'}", 64));
        // deep_ocean is not the exact biome minecraft:ocean, so the inverted condition holds.
        assertTrue(holds("{type:biome,identifier:'minecraft:ocean',inverted:true}", 64));

        run("world dimension minecraft:the_nether");
        assertTrue(holds("{type:dimension,identifier:'minecraft:the_nether'}", 64));
        assertFalse(holds("{type:dimension,identifier:'minecraft:overworld'}", 64));
        assertTrue(holds("{type:dimension,identifier:'minecraft:overworld',inverted:true}", 64));
    }
}

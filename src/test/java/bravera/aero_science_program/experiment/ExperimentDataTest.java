/*
 * Tests the experiment data path from datapack JSON to the client copy. It covers the loader's
 * ordered registry, validation in the Experiment codec, sync through UpdateExperimentsPacket, the
 * codec helpers for optional lists and maps on the wire, ConstraintType comparisons, weighted
 * random selection and tooltip number formatting. Several tests replace the loader's global
 * INSTANCE through reload or updateFromServer and restore it in finally. The restore matters
 * because other test classes expect the four experiments from the datapacks.
 */
package bravera.aero_science_program.experiment;

import static bravera.aero_science_program.TestGame.*;
import static bravera.aero_science_program.TooltipHelper.*;
import static bravera.aero_science_program.experiment.ConstraintType.*;
import static bravera.aero_science_program.experiment.ExperimentDataLoader.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.mojang.serialization.*;
import io.netty.buffer.ByteBuf;
import java.util.*;
import java.util.stream.*;
import net.createmod.catnip.platform.CatnipServices;
import net.minecraft.network.*;
import net.minecraft.network.codec.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import org.junit.jupiter.api.Test;

class ExperimentDataTest {
    static ResourceLocation rl(String id) { return ResourceLocation.parse(id); }

    /**
     * Gson's parseString reads leniently, which is why the test JSON can leave keys and values
     * unquoted, as in {type:wait}.
     */
    static <T> DataResult<T> parse(Codec<T> codec, String json) { return codec.parse(JsonOps.INSTANCE, JsonParser.parseString(json)); }

    /**
     * Wraps the fragments into one experiment and returns its error message without the common
     * prefix, or null when the experiment parses. A null in an expected list therefore means the
     * input is valid.
     */
    static String error(String stages, String conditions) {
        return parse(Experiment.CODEC, "{stages:[" + stages + "],conditions:[" + conditions + "]}").error().map(e -> e.message().replace("Invalid experiment ", "")).orElse(null);
    }

    /**
     * Builds an experiment with no stages or conditions, where only the weight and sort value
     * vary. 200 matches the codec's default for that field.
     */
    static Experiment exp(float weight, int sort) { return new Experiment(List.of(), List.of(), weight, sort, 200, Optional.empty(), List.of()); }

    /**
     * Collects id to experiment into a map, so comparisons ignore order and check only content.
     */
    static Map<ResourceLocation, Experiment> snapshot() { return allExperimentTypes().stream().collect(Collectors.toMap(id -> id, id -> getExperiment(id))); }

    @Test
    void loaderKeysFilesSkipsInvalidAndWarnsWhenEmpty() {
        // stderr captures what the loader logs during the reload, so the skipped file's error can
        // be checked.
        String err = stderr(() -> run("reload"));
        // The order is the loader's sort order, not alphabetical. JeiCategoryTest expects the same
        // four ids in the same order.
        assertEquals("[aero_science_program:high_altitude, example:sky_survey, aero_science_program:long_flight, aero_science_program:deep_dive]",
                allExperimentTypes().toString());
        // The invalid example:broken file is left out of the list above; its error is logged with
        // its id.
        assertTrue(err.contains("example:broken: Invalid experiment stage distance: distance stage must be a >= constraint"));
        try {
            // Applying an empty resource map empties the registry and logs a warning. The reload
            // in finally brings the datapack experiments back.
            assertTrue(stderr(() -> INSTANCE.apply(Map.of(), null, null)).contains("No experiments registered"));
            assertEquals(List.of(), allExperimentTypes());
        } finally {
            run("reload");
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void syncedExperimentsEqualTheServerCopy() throws Exception {
        var server = snapshot();
        var buf = new RegistryFriendlyByteBuf();
        // Round-trips the server map through the packet's stream codec before handling it, so the
        // wire format is tested as well as handle().
        UpdateExperimentsPacket.STREAM_CODEC.encode(buf, new UpdateExperimentsPacket(server));
        var received = UpdateExperimentsPacket.STREAM_CODEC.decode(buf);
        // The final assertion expects exactly one delivery across the two direct handle calls and
        // the reload in finally.
        int delivered = CatnipServices.NETWORK.delivered;
        try {
            // Empties the client-side registry first, so the snapshot can only match if the packet
            // filled it in.
            INSTANCE.updateFromServer(Map.of());
            received.handle(GAME.player);
            assertEquals(server, snapshot());
            // Delivered in memory, as in singleplayer, the packet carries the loader's own map.
            var live = ExperimentDataLoader.class.getDeclaredField("experiments");
            live.setAccessible(true);
            // Here the incoming map is the same instance the loader already holds. The assertion
            // requires handling to keep the contents intact in that case.
            new UpdateExperimentsPacket((Map<ResourceLocation, Experiment>) live.get(INSTANCE)).handle(GAME.player);
            assertEquals(server, snapshot());
        } finally {
            run("reload");
        }
        assertEquals(delivered + 1, CatnipServices.NETWORK.delivered);
    }

    @Test
    void codecDefaults() {
        // These are the codec defaults for a bare {type:wait}: EQUAL, value Integer.MIN_VALUE,
        // identifier null:null, no duration, no flags and target stage -1. The experiment gets
        // weight 1, sort -1 and 200.
        var wait = new ExperimentCondition(ExperimentCondition.Type.WAIT, EQUAL, Integer.MIN_VALUE, rl("null:null"), 0, false, false, -1, Optional.empty());
        assertEquals(new Experiment(List.of(wait), List.of(), 1, -1, 200, Optional.empty(), List.of()), parse(Experiment.CODEC, "{stages:[{type:wait}]}").getOrThrow());
    }

    @Test
    void validationErrors() {
        // near is left without its closing brace so callers can append either "}" or more fields.
        String h = "{type:height}", inv = "{type:height,inverted:true}", dist = "{type:distance,condition:greater_than}", near = "{type:distance,condition:less_than";
        // Expected messages pair up with the calls below. target_stage 1 fails with a single
        // stage. A distance condition without a target clashes with a distance stage, but
        // targeting stage 1 (the height stage) makes it valid. The last case has two faults, and
        // the stage error is the one reported.
        assertEquals(Arrays.asList("condition height: target stage doesn't exist", "stage height: type cannot be inverted",
                "condition wait: wait is only valid for stages", "stage distance: distance stage must be a >= constraint",
                "condition distance: distance condition must be a <= constraint",
                "condition distance: distance conditions are only valid if stage-specific or if no distance stages exist", null, null,
                "stage height: type cannot be inverted"),
                Arrays.asList(error(h, "{type:height,target_stage:1}"), error(inv, ""), error(h, "{type:wait}"), error(near + "}", ""),
                        error(h, dist), error(dist, near + "}"), error(dist + "," + h, near + ",target_stage:1}"), error(h, near + "}"),
                        error(h + "," + inv, "{type:wait}")));
        // A missing type, an unknown type and an unknown condition name must each produce a
        // message that names the offending key or value.
        for (String[] bad : new String[][] {{"{}", "type"}, {"{type:teleport}", "teleport"}, {"{type:height,condition:about}", "about"}})
            assertTrue(error(bad[0], "").contains(bad[1]));
        assertTrue(parse(Experiment.CODEC, "{}").error().get().message().contains("stages"));
    }

    @Test
    @SuppressWarnings("unchecked")
    void codecHelperLists() {
        // Encoding a null optional list writes no field, giving {}.
        assertEquals("{}", CodecHelper.optionalListOf("x", Codec.STRING).codec().encodeStart(JsonOps.INSTANCE, null).getOrThrow().toString());
        var buf = new FriendlyByteBuf();
        var optional = (StreamCodec<ByteBuf, ArrayList<String>>) CodecHelper.streamOptionalListOf(ByteBufCodecs.STRING_UTF8);
        optional.encode(buf, null);
        optional.encode(buf, new ArrayList<>(List.of("c")));
        var absent = optional.decode(buf);
        // A list written as null reads back empty, and that empty list must accept add.
        assertTrue(absent.isEmpty() && absent.add("mutable"));
        assertEquals(List.of("c"), optional.decode(buf));
        var big = new HashMap<String, Integer>();
        for (int i = 0; i < 257; i++) big.put("k" + i, i);
        // Encoding a map of 257 entries must throw.
        assertThrows(RuntimeException.class, () -> CodecHelper.streamMapOf(ByteBufCodecs.STRING_UTF8, ByteBufCodecs.VAR_INT).encode(buf, big));
        // Through writeList and readList, both null and an empty list read back as null; only a
        // non-empty list round-trips as a list.
        for (List<Integer> list : Arrays.asList(null, List.<Integer>of(), List.of(7, 8))) CodecHelper.writeList(buf, list, FriendlyByteBuf::writeInt);
        assertEquals(Arrays.asList(null, null, List.of(7, 8)), Stream.generate(() -> CodecHelper.readList(buf, FriendlyByteBuf::readInt)).limit(3).toList());
    }

    @Test
    void constraintTypes() {
        var got = new StringBuilder();
        // Evaluates each type with 5 against 4.49, 4.5, 5 and 5.5. EQUAL holds at 4.5 and 5 but
        // not at 4.49 or 5.5, while the ordered types use the raw value: LESS_THAN still holds at
        // 4.5.
        for (ConstraintType type : values()) {
            got.append(type).append(' ');
            for (double value : new double[] {4.49, 4.5, 5, 5.5}) got.append(type.evaluate(5, value) ? 1 : 0);
        }
        assertEquals("EQUAL 0110GREATER_THAN 0001LESS_THAN 1100GT_EQUAL 0011LT_EQUAL 1110", got.toString());
        // Integer.MIN_VALUE is the codec's default value. With it as an argument, both comparisons
        // come out false, although the plain numbers would satisfy LESS_THAN(0, MIN_VALUE) and
        // EQUAL.
        assertFalse(LESS_THAN.evaluate(0, Integer.MIN_VALUE) || EQUAL.evaluate(Integer.MIN_VALUE, Integer.MIN_VALUE));
        var buf = new FriendlyByteBuf();
        // On the stream codec an unknown name decodes as EQUAL instead of failing, unlike the JSON
        // codec two lines below it.
        ByteBufCodecs.STRING_UTF8.encode(buf, "sideways");
        STREAM_CODEC.encode(buf, GT_EQUAL);
        assertEquals(List.of(EQUAL, GT_EQUAL), List.of(STREAM_CODEC.decode(buf), STREAM_CODEC.decode(buf)));
        assertTrue(parse(CODEC, "sideways").isError());
        assertEquals(LT_EQUAL, parse(CODEC, "less_than_or_equal").getOrThrow());
    }

    @Test
    void weightedRollSortOrderAndTooltipNumbers() {
        var saved = snapshot();
        ResourceLocation a = rl("t:a"), b = rl("t:b"), c = rl("t:c");
        try {
            // Weights 1, 3 and 0 with a seeded random source. Over 4000 rolls, a should come up
            // about 1000 times and b about 3000, within 100 either way, and the weight-0
            // experiment never.
            INSTANCE.updateFromServer(Map.of(a, exp(1, 5), b, exp(3, -1), c, exp(0, 5)));
            var rolls = new HashMap<ResourceLocation, Integer>();
            var random = RandomSource.create(1);
            for (int i = 0; i < 4000; i++) rolls.merge(selectRandomExperiment(random), 1, Integer::sum);
            assertEquals(1000, rolls.get(a), 100);
            assertEquals(3000, rolls.get(b), 100);
            assertNull(rolls.get(c));
            // a and c (sort 5) come before b (sort -1); at the tied sort value, a comes before c.
            assertEquals(List.of(a, c, b), allExperimentTypes());
            INSTANCE.updateFromServer(Map.of());
            // With nothing registered, selection returns null instead of throwing.
            assertNull(selectRandomExperiment(random));
        } finally {
            INSTANCE.updateFromServer(saved);
        }
        // At 20 ticks a second, 21 ticks show as "2 sec", so partial seconds round up. 100 of 200
        // ticks leave "5 sec more", and 1800 remaining ticks, which is 1.5 minutes, show as "2 min
        // more". Multipliers show one decimal with a trailing zero dropped: 3.004 as 3 and 2.46 as
        // 2.5.
        assertEquals(List.of("2 sec", "1 min", "5 sec more", "2 min more", "3x XP", "2.5x XP"), Stream.of(duration(21, 0),
                duration(1200, 0), duration(200, 100), duration(2400, 600),
                withNumber("rewards.xp", 3.004), withNumber("rewards.xp", 2.46)).map(x -> x.getString()).toList());
    }
}

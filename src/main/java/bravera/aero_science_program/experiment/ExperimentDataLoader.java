/*
 * Loads experiment definitions from the aero_science_experiments JSON data directory on each
 * resource reload and keeps them in one map shared through the INSTANCE singleton. On datapack
 * sync, the server sends that map to players, and the client installs it through updateFromServer.
 * Both apply and updateFromServer replace the map whole, and only the first call of either
 * rebuilds the probe variant recipe list. The static helpers read the map to list sorted
 * experiment ids, look up one experiment, or pick one at random by weight.
 */
package bravera.aero_science_program.experiment;

import bravera.aero_science_program.AeroScienceProgram;
import bravera.aero_science_program.recipes.ProbeVariantCategory;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.createmod.catnip.platform.CatnipServices;
import net.minecraft.SharedConstants;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.RandomSource;
import net.minecraft.util.profiling.ProfilerFiller;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@EventBusSubscriber
public class ExperimentDataLoader extends SimpleJsonResourceReloadListener {
    public final static ExperimentDataLoader INSTANCE = new ExperimentDataLoader();
    public final static String NAME = "aero_science_experiments";

    // Replaced whole, never changed in place, so the server and client threads can share it.
    private volatile Map<ResourceLocation, Experiment> experiments = new HashMap<>();
    /**
     * Cleared after the first load, so later reloads or syncs do not rebuild the probe variants
     * again.
     */
    private boolean firstLoad = true;

    public ExperimentDataLoader() {
        super(new Gson(), NAME);
    }

    @Override
    protected void apply(@NotNull Map<ResourceLocation, JsonElement> map, @NotNull ResourceManager resourceManager, @NotNull ProfilerFiller profilerFiller) {
        // A new map, so experiments whose files were removed do not survive a reload.
        Map<ResourceLocation, Experiment> experiments = new HashMap<>();
        for (Map.Entry<ResourceLocation, JsonElement> entry : map.entrySet()) {
            ResourceLocation location = entry.getKey();
            JsonElement json = entry.getValue();
            // Each file is keyed by its resource location. A file that fails to decode is logged
            // and left out, and the other files still load.
            DataResult<Pair<Experiment, JsonElement>> decoded = Experiment.CODEC.decode(JsonOps.INSTANCE, json);
            decoded.result().ifPresent(pair -> experiments.put(location, pair.getFirst()));
            decoded.error().ifPresent(error -> {
                // When running in a development environment, the log also includes the partial
                // value the codec managed to decode.
                if (SharedConstants.IS_RUNNING_IN_IDE) {
                    AeroScienceProgram.LOGGER.error("Error while loading experiment type {}: {}{}", location, error.message(), error.partialValue().map(value -> ": " + value).orElse(""));
                } else {
                    AeroScienceProgram.LOGGER.error("Error while loading experiment type {}: {}", location, error.message());
                }
            });
        }
        this.experiments = experiments;
        if (experiments.isEmpty()) {
            AeroScienceProgram.LOGGER.warn("No experiments registered");
        }
        if (firstLoad) {
            updateProbeVariantRecipes();
            firstLoad = false;
        }
    }

    /**
     * Sends the current map to the event's relevant players.
     */
    @SubscribeEvent
    public static void syncToClients(OnDatapackSyncEvent event) {
        CatnipServices.NETWORK.sendToClients(event.getRelevantPlayers().toList(), new UpdateExperimentsPacket(INSTANCE.experiments));
    }

    /**
     * Copies the received entries into a new map for this instance.
     */
    public void updateFromServer(Map<ResourceLocation, Experiment> experiments) {
        Map<ResourceLocation, Experiment> received = new HashMap<>();
        for (ResourceLocation experimentType : experiments.keySet()) {
            received.put(experimentType, experiments.get(experimentType));
        }
        this.experiments = received;
        if (firstLoad) {
            updateProbeVariantRecipes();
            firstLoad = false;
        }
    }

    public static void updateProbeVariantRecipes() {
        // Returns early unless AeroScienceProgram.isJEILoaded() reports true.
        if (!AeroScienceProgram.isJEILoaded()) return;
        ProbeVariantCategory.updateVariants(allExperimentTypes());
    }

    /**
     * Returns a new list sorted with Experiment::compare, so the order does not depend on HashMap
     * iteration and callers can change the list.
     */
    public static List<ResourceLocation> allExperimentTypes() {
        ArrayList<ResourceLocation> output = new ArrayList<>(INSTANCE.experiments.keySet());
        output.sort(Experiment::compare);
        return output;
    }

    @Nullable
    public static Experiment getExperiment(ResourceLocation identifier) {
        return INSTANCE.experiments.get(identifier);
    }

    /**
     * Weighted pick: with weights 1 and 3 the total is 4, and a random 0.5 gives index 2. The
     * first cumulative sum, 1, is not above 2, and the second, 4, is, so the second key is chosen.
     */
    @Nullable
    public static ResourceLocation selectRandomExperiment(RandomSource random) {
        if (INSTANCE.experiments.isEmpty()) {
            return null;
        }
        // The keys are copied once, so both passes walk the same order.
        List<ResourceLocation> keys = INSTANCE.experiments.keySet().stream().toList();

        float totalWeight = 0f;
        for (ResourceLocation key : keys) {
            totalWeight += INSTANCE.experiments.get(key).weight();
        }

        float index = random.nextFloat() * totalWeight;
        totalWeight = 0f;
        for (ResourceLocation key : keys) {
            Experiment entry = INSTANCE.experiments.get(key);
            totalWeight += entry.weight();
            if (index < totalWeight) {
                return key;
            }
        }
        // Reached when no cumulative weight exceeds index, for example when every weight is zero
        // and index is 0.
        return null;
    }
}

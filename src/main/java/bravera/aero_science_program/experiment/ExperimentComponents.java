/*
 * Defines the experiment-type data component, which holds a ResourceLocation that is saved with
 * its codec and synced with its stream codec. EXPERIMENT_TYPE stays null until register() runs.
 */
package bravera.aero_science_program.experiment;

import bravera.aero_science_program.AeroScienceProgram;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.ResourceLocation;

public class ExperimentComponents {

    public static DataComponentType<ResourceLocation> EXPERIMENT_TYPE;

    public static final ResourceLocation UNDEFINED_EXPERIMENT_TYPE = ResourceLocation.fromNamespaceAndPath("null", "null");

    public static void register() {
        EXPERIMENT_TYPE = DataComponentType.<ResourceLocation>builder()
                .persistent(ResourceLocation.CODEC)
                .networkSynchronized(ResourceLocation.STREAM_CODEC).build();

        // The supplier returns the field assigned just above, so register must run before the
        // registry resolves it.
        AeroScienceProgram.DATA_COMPONENTS.register("experiment_type", () -> EXPERIMENT_TYPE);
    }
}

/*
 * Checks that the mod's startup wiring is in place inside the single game booted by TestGame. It
 * covers the registry entries under the mod's ID, the two network packets, the config spec, the
 * client-side renderer and creative-tab placement, and loading values from a config file. All
 * three tests read static state shared with every other test class (GAME, Config.SPEC). For that
 * reason the config test puts every value back in a finally block.
 */
package bravera.aero_science_program;

import static bravera.aero_science_program.AeroScienceProgram.ID;
import static bravera.aero_science_program.TestGame.*;
import static net.minecraft.core.registries.BuiltInRegistries.*;
import static org.junit.jupiter.api.Assertions.*;

import bravera.aero_science_program.experiment.*;
import bravera.aero_science_program.recipes.ProbeVariantsRecipe;
import bravera.aero_science_program.research_probe.*;
import java.nio.file.*;
import java.util.List;
import net.createmod.catnip.net.base.CatnipPacketRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.blockentity.*;
import net.minecraft.world.item.CreativeModeTabs;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ConfigFile;

class ModLoadingTest
{
    @Test
    void modRegistersConfigContentAndPackets()
    {
        // Config.SPEC has to be the first config the mod container holds; a spec registered ahead
        // of it would fail this test.
        assertSame(Config.SPEC, GAME.container.getConfigs().getFirst().getSpec());
        assertSame(ExperimentComponents.EXPERIMENT_TYPE, DATA_COMPONENT_TYPE.get(ID("experiment_type")));
        // assertInstanceOf returns the cast block, so the same instance can check that the item
        // places this block and that the block entity type accepts it.
        var block = assertInstanceOf(ResearchProbeBlock.class, BLOCK.get(ID("research_probe")));
        assertSame(block, assertInstanceOf(ResearchProbeItem.class, ITEM.get(ID("research_probe"))).getBlock());
        assertTrue(BLOCK_ENTITY_TYPE.get(ID("research_probe")).validBlocks().contains(block));
        assertSame(ProbeVariantsRecipe.TYPE.get(), RECIPE_TYPE.get(ID("probe_variant")));
        assertInstanceOf(ProbeVariantsRecipe.Serializer.class, RECIPE_SERIALIZER.get(ID("probe_variant")));
        // Packets are looked up by id in Catnip's registry, and their registered class is compared
        // exactly.
        assertEquals(UpdateExperimentsPacket.class, CatnipPacketRegistry.REGISTERED.get(ID("update_experiments")).clazz());
        assertEquals(ResearchProbeSyncPacket.class, CatnipPacketRegistry.REGISTERED.get(ID("research_probe_sync")).clazz());
    }

    @Test
    void clientRegistersConfigScreenRendererAndTab()
    {
        // The "config" command prints the client config. The height entry must default to 0, with
        // a range that reaches Integer.MAX_VALUE.
        assertTrue(run("config").contains("\nexperiment_recipe_viewer_height = 0 [0 .. 2147483647]\n"));
        var provider = BlockEntityRenderers.PROVIDERS.get(ResearchProbeBlockEntity.BLOCK_ENTITY.get());
        // The provider registered for the probe's block entity type must build a
        // ResearchProbeRenderer from a context that carries only the client font.
        assertInstanceOf(ResearchProbeRenderer.class, provider.create(new BlockEntityRendererProvider.Context(Minecraft.getInstance().font)));
        // Each tab is checked both ways: the probe item must appear in FUNCTIONAL_BLOCKS and in no
        // other tab. The tab's name is the failure message.
        GAME.tabs.forEach((tab, items) -> assertEquals(tab == CreativeModeTabs.FUNCTIONAL_BLOCKS,
            items.stream().anyMatch(s -> s.getItem() == ResearchProbeBlock.ITEM.get()), tab.toString()));
    }

    @Test
    void configFileSetsValuesAndFallsBackOutOfRange(@TempDir Path dir) throws Exception
    {
        // The list follows the order of Config.SPEC.getValues(), so adding or reordering a config
        // value shifts positions in all three expected lists.
        assertEquals(List.of(false, false, 1.0, 0.5, false, false, 0, 0), values());
        var file = dir.resolve("aero_science_program-common.toml");
        try
        {
            Files.writeString(file, "single_use=true\nrequire_real_player=true\nxp_reward_multiplier=2.5\nautomated_xp_reward_multiplier=0.25\n"
                + "display_rewards_in_item_tooltip=true\ndisplay_rewards_in_block_tooltip=true\nexperiment_recipe_viewer_width=300\n"
                + "experiment_recipe_viewer_height=120\n");
            ConfigFile.load(GAME.container, dir);
            assertEquals(List.of(true, true, 2.5, 0.25, true, true, 300, 120), values());
            // The second file sets only two keys, and both are out of range. The other six keep
            // the values from the previous load, while -1 and -2 fall back to the defaults 0 and
            // 1.0, not to the previous 120 and 2.5.
            Files.writeString(file, "experiment_recipe_viewer_height=-1\nxp_reward_multiplier=-2\n");
            ConfigFile.load(GAME.container, dir);
            assertEquals(List.of(true, true, 1.0, 0.25, true, true, 300, 0), values());
        }
        finally
        {
            // Runs even when an assertion fails, so values loaded here do not leak into other
            // tests that read Config through the shared game.
            Config.SPEC.getValues().forEach(v -> v.set(null));
        }
    }

    /**
     * Boxes every value to Object so that booleans, doubles and ints compare in a single
     * List.equals, in spec order.
     */
    static List<Object> values()
    {
        return Config.SPEC.getValues().stream().map(v -> (Object) v.get()).toList();
    }
}

/*
 * Client-only entry point. The constructor plugs NeoForge's generic configuration screen into the
 * mod's config. Two client event handlers bind the research probe's block entity renderer during
 * client setup and add the probe item to the creative tab chosen in the main class.
 */
package bravera.aero_science_program;

import bravera.aero_science_program.research_probe.ResearchProbeBlock;
import bravera.aero_science_program.research_probe.ResearchProbeBlockEntity;
import bravera.aero_science_program.research_probe.ResearchProbeRenderer;

import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

@Mod(value = AeroScienceProgram.MOD_ID, dist = Dist.CLIENT)
@EventBusSubscriber(modid = AeroScienceProgram.MOD_ID, value = Dist.CLIENT)
public class AeroScienceProgramClient
{
    public AeroScienceProgramClient(ModContainer container)
    {
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }

    @SubscribeEvent
    public static void clientSetup(FMLClientSetupEvent event)
    {
        // Calling get() on the block entity type is possible here because registration has
        // completed before client setup fires.
        BlockEntityRenderers.register(ResearchProbeBlockEntity.BLOCK_ENTITY.get(), ResearchProbeRenderer::new);
    }

    @SubscribeEvent
    public static void addToCreativeTabs(BuildCreativeModeTabContentsEvent event)
    {
        // Every tab fires this event; only the configured tab gets the item, and reference
        // comparison works because ResourceKey instances are interned.
        if (event.getTabKey() != AeroScienceProgram.CREATIVE_MODE_TAB)
        {
            return;
        }

        event.accept(ResearchProbeBlock.ITEM.get());
    }
}

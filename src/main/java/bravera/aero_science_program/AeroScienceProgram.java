/*
 * Bootstraps the mod on the common side. The constructor registers the config spec and lets
 * ExperimentComponents, ResearchProbeBlock and ProbeVariantsRecipe add entries to the shared
 * static deferred registers. It then attaches those registers to the mod event bus and registers
 * network packets. A game-bus handler hooks the experiment data loader into resource reloads.
 * Static helpers build namespaced ids and translation keys and check whether other mods, such as
 * recipe viewers, are present.
 */
package bravera.aero_science_program;

import bravera.aero_science_program.experiment.ExperimentComponents;
import bravera.aero_science_program.experiment.ExperimentDataLoader;
import bravera.aero_science_program.recipes.ProbeVariantsRecipe;
import bravera.aero_science_program.research_probe.ResearchProbeBlock;

import com.mojang.logging.LogUtils;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.LoadingModList;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

@Mod(AeroScienceProgram.MOD_ID)
@EventBusSubscriber
public class AeroScienceProgram
{
    public static final String MOD_ID = "aero_science_program";
    public static final Logger LOGGER = LogUtils.getLogger();

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MOD_ID);
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MOD_ID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES = DeferredRegister.create(
        Registries.BLOCK_ENTITY_TYPE,
        AeroScienceProgram.MOD_ID);
    public static final DeferredRegister.DataComponents DATA_COMPONENTS = DeferredRegister.createDataComponents(
        Registries.DATA_COMPONENT_TYPE,
        AeroScienceProgram.MOD_ID);
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS = DeferredRegister.create(
        BuiltInRegistries.RECIPE_SERIALIZER,
        MOD_ID);
    public static final DeferredRegister<RecipeType<?>> RECIPE_TYPES = DeferredRegister.create(
        BuiltInRegistries.RECIPE_TYPE,
        MOD_ID);

    /**
     * A vanilla tab key rather than a mod-owned tab; the client code compares against this key to
     * decide which tab receives the probe item.
     */
    public static final ResourceKey<CreativeModeTab> CREATIVE_MODE_TAB = CreativeModeTabs.FUNCTIONAL_BLOCKS;

    public AeroScienceProgram(IEventBus modEventBus, ModContainer modContainer)
    {
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);

        // These run before the register(modEventBus) calls below, so the entries they add to the
        // static registers exist when each register is attached.
        ExperimentComponents.register();
        ResearchProbeBlock.register();

        ITEMS.register(modEventBus);
        BLOCKS.register(modEventBus);
        BLOCK_ENTITY_TYPES.register(modEventBus);
        DATA_COMPONENTS.register(modEventBus);
        // Kept ahead of the two recipe register attachments, following the same order as the calls
        // above.
        ProbeVariantsRecipe.register();
        RECIPE_SERIALIZERS.register(modEventBus);
        RECIPE_TYPES.register(modEventBus);

        CustomPackets.register();
    }

    @SubscribeEvent
    public static void registerReloadListeners(AddReloadListenerEvent event)
    {
        // Registered as a reload listener so the experiment data is read on every data-pack load,
        // including /reload.
        event.addListener(ExperimentDataLoader.INSTANCE);
    }

    public static boolean isModLoaded(String modID)
    {
        // Looks the id up in the loader's mod file list; a non-null file means the mod is present.
        return LoadingModList.get().getModFileById(modID) != null;
    }

    public static boolean isJEILoaded()
    {
        // Any one of these three recipe viewers is enough to return true.
        return isModLoaded("jei") || isModLoaded("toomanyrecipeviewers") || isModLoaded("roughlyenoughitems");
    }


    public static ResourceLocation ID(String path)
    {
        // For example, ID("research_probe") gives aero_science_program:research_probe.
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

    public static MutableComponent text(String key, Object... args)
    {
        // For example, text("duration.seconds", 5) translates key
        // aero_science_program.duration.seconds with 5 as its argument.
        return Component.translatable(MOD_ID + "." + key, args);
    }
}

// Stand-in for Minecraft's CreativeModeTabs: the vanilla tab keys.
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> BUILDING_BLOCKS = key("building_blocks"), FUNCTIONAL_BLOCKS = key("functional_blocks"),
        REDSTONE_BLOCKS = key("redstone_blocks"), TOOLS_AND_UTILITIES = key("tools_and_utilities"), INGREDIENTS = key("ingredients");
    /**
     * Holds five keys only; Minecraft has more tabs, such as combat.
     */
    public static final List<ResourceKey<CreativeModeTab>> ALL = List.of(BUILDING_BLOCKS, FUNCTIONAL_BLOCKS, REDSTONE_BLOCKS, TOOLS_AND_UTILITIES, INGREDIENTS);
    private static ResourceKey<CreativeModeTab> key(String name) { return ResourceKey.create(Registries.CREATIVE_MODE_TAB, ResourceLocation.parse(name)); }
}

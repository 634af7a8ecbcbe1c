/*
 * Block item for the research probe that stores an experiment type in a data component, which
 * starts as the undefined type. While the item sits in an inventory, an untyped stack gets a
 * random experiment. A stack of more than one is emptied and replaced by single stacks, each with
 * its own random type. On the client, a tooltip listener shows the experiment's requirements and
 * optional rewards, or falls back to the description modifier that the constructor stores in a
 * static field.
 */
package bravera.aero_science_program.research_probe;

import bravera.aero_science_program.AeroScienceProgram;
import bravera.aero_science_program.Config;
import bravera.aero_science_program.TooltipHelper;
import bravera.aero_science_program.experiment.ExperimentComponents;
import bravera.aero_science_program.experiment.ExperimentDataLoader;

import com.simibubi.create.foundation.item.ItemDescription;

import java.util.List;

import net.createmod.catnip.lang.FontHelper;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

import org.jetbrains.annotations.NotNull;

@EventBusSubscriber(Dist.CLIENT)
public class ResearchProbeItem extends BlockItem {
    /**
     * Reassigned every time the constructor runs, so onTooltip uses the modifier built for the
     * most recent instance.
     */
    private static ItemDescription.Modifier descriptionFactory;
    public ResearchProbeItem() {
        super(ResearchProbeBlock.BLOCK.get(), new Item.Properties().component(ExperimentComponents.EXPERIMENT_TYPE, ExperimentComponents.UNDEFINED_EXPERIMENT_TYPE));
        descriptionFactory = new ItemDescription.Modifier(this, FontHelper.Palette.STANDARD_CREATE);
    }

    public static ItemStack withType(ResourceLocation experimentType) {
        // prototype item -> guaranteed copy
        var stack = ResearchProbeBlock.ITEM.toStack();
        // Overwrites the undefined type that the item properties give every new stack.
        stack.set(ExperimentComponents.EXPERIMENT_TYPE, experimentType);
        return stack;
    }

    @Override
    public void inventoryTick(@NotNull ItemStack stack, @NotNull Level level, @NotNull Entity entity, int slotId, boolean isSelected) {
        // only initialize if type is missing or undefined
        var experimentType = stack.get(ExperimentComponents.EXPERIMENT_TYPE);
        // A missing component and the undefined type both count as untyped; any other value
        // returns early, so each stack is typed at most once.
        if (experimentType != null && !experimentType.equals(ExperimentComponents.UNDEFINED_EXPERIMENT_TYPE))
            return;

        // A single item is typed in place, with no new stack created.
        if (stack.getCount() == 1) {
            stack.set(ExperimentComponents.EXPERIMENT_TYPE, ExperimentDataLoader.selectRandomExperiment(level.getRandom()));
        } else {
            // give one of each
            var count = stack.getCount();
            // The stack is emptied before the new stacks are handed out, so the untyped original
            // does not remain. For example, a stack of 3 becomes empty and three stacks of one are
            // added, each with an independently rolled type; these are already typed, so they
            // never reach this branch again.
            stack.shrink(count);
            for (int i = 0; i < count; i++) {
                var newStack = withType(ExperimentDataLoader.selectRandomExperiment(level.getRandom()));

                // Players receive the new stacks through their inventory; any other entity drops
                // them at its own position.
                if (entity instanceof Player player) {
                    player.getInventory().placeItemBackInInventory(newStack);
                } else {
                    Containers.dropItemStack(entity.level(), entity.getX(), entity.getY(), entity.getZ(), newStack);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        var stack = event.getItemStack();
        if (!(stack.getItem() instanceof ResearchProbeItem))
            return;

        // When no experiment is found for the type, including the undefined default, only the
        // generic item description is added.
        var experimentType = stack.getOrDefault(ExperimentComponents.EXPERIMENT_TYPE, ExperimentComponents.UNDEFINED_EXPERIMENT_TYPE);
        var experiment = ExperimentDataLoader.getExperiment(experimentType);
        if (experiment == null) {
            descriptionFactory.modify(event);
            return;
        }

        // The level supplies the registry access that the experiment tooltip needs; without it
        // nothing is added.
        var level = event.getContext().level();
        if (level == null) {
            AeroScienceProgram.LOGGER.error("Couldn't get registry access for Research Probe item tooltip: Level is null");
            return;
        }

        // The first supplier builds the experiment tooltip and appends gold reward lines when the
        // config flag is on; the second gives only the translated experiment name in gray.
        event.getToolTip().addAll(TooltipHelper.collapsibleRequirements(() -> {
            List<Component> fullTooltip = experiment.getTooltip(level.registryAccess(), experimentType);
            if (Config.DISPLAY_REWARDS_IN_ITEM_TOOLTIP.isTrue()) {
                for (MutableComponent line : experiment.getRewardsTooltip()) {
                    fullTooltip.add(line.withStyle(ChatFormatting.GOLD));
                }
            }
            return fullTooltip;
        },
                () -> List.of(
                    Component.translatable("experiment." + experimentType.toLanguageKey()).withStyle(ChatFormatting.GRAY)
                ), 1));
    }
}

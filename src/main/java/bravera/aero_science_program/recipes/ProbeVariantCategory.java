/*
 * Defines a JEI category with one page per experiment type. Each page shows a probe item tagged
 * with that experiment in an output slot, then the experiment's tooltip text and its reward lines.
 * The pages come from the static RECIPES list, which updateVariants rebuilds from a list of
 * experiment ids and JEIPlugin hands to JEI. The page size comes from Config and falls back to 176
 * by 88 pixels.
 */
package bravera.aero_science_program.recipes;

import bravera.aero_science_program.AeroScienceProgram;
import bravera.aero_science_program.Config;
import bravera.aero_science_program.experiment.Experiment;
import bravera.aero_science_program.research_probe.ResearchProbeBlock;
import bravera.aero_science_program.research_probe.ResearchProbeItem;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;

import org.jetbrains.annotations.NotNull;

public class ProbeVariantCategory implements IRecipeCategory<RecipeHolder<ProbeVariantsRecipe>> {
    /**
     * A supplier is used so that ProbeVariantsRecipe.TYPE is only read when JEI asks for it, after
     * register has filled it, not when this class loads.
     */
    public static Supplier<RecipeType<RecipeHolder<ProbeVariantsRecipe>>> JEI_RECIPE_TYPE = () -> RecipeType.createFromVanilla(ProbeVariantsRecipe.TYPE.get());
    /**
     * Shared mutable list that updateVariants rebuilds in place, so JEIPlugin and this class
     * always refer to the same list object.
     */
    protected static final List<RecipeHolder<ProbeVariantsRecipe>> RECIPES = new ArrayList<>();
    private final IDrawable icon;

    public ProbeVariantCategory(IGuiHelper guiHelper) {
        this.icon = guiHelper.createDrawableIngredient(VanillaTypes.ITEM_STACK, ResearchProbeBlock.ITEM.toStack());
    }

    /**
     * Clears the list first, so each call replaces all earlier entries. A duplicate id in the
     * input produces a duplicate page, and an empty input leaves no pages.
     */
    public static void updateVariants(List<ResourceLocation> allExperimentTypes) {
        RECIPES.clear();
        for (ResourceLocation experimentType : allExperimentTypes) {
            RECIPES.add(ProbeVariantsRecipe.of(experimentType));
        }
    }

    @Override
    public @NotNull RecipeType<RecipeHolder<ProbeVariantsRecipe>> getRecipeType() {
        return JEI_RECIPE_TYPE.get();
    }

    @Override
    public @NotNull Component getTitle() {
        return AeroScienceProgram.text("experiments_list");
    }

    @Override
    public @NotNull IDrawable getIcon() {
        return this.icon;
    }

    @Override
    public int getWidth() {
        return Config.ProbeVariantCategory.getWidthOr(176);
    }

    @Override
    public int getHeight() {
        return Config.ProbeVariantCategory.getHeightOr(88);
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, RecipeHolder<ProbeVariantsRecipe> recipe, @NotNull IFocusGroup focusGroup) {
        // The ingredient holds a single probe stack that carries this page's experiment type, so
        // each page shows its own variant.
        Ingredient probe = Ingredient.of(ResearchProbeItem.withType(recipe.value().experimentType()));
        // The slot is marked OUTPUT at the top-left corner, so looking up how to get a probe
        // variant in JEI leads to its page.
        builder.addSlot(RecipeIngredientRole.OUTPUT, 0, 0).addIngredients(probe);
    }

    @Override
    public void draw(RecipeHolder<ProbeVariantsRecipe> recipe, IRecipeSlotsView recipeSlotsView, GuiGraphics guiGraphics, double mouseX, double mouseY) {
        Font font = Minecraft.getInstance().font;
        RegistryAccess registries = Minecraft.getInstance().player.registryAccess();

        ResourceLocation experimentType = recipe.value().experimentType();
        Experiment experiment = Experiment.get(experimentType);
        List<Component> tooltip = experiment.getTooltip(registries, experimentType);

        // oy counts the text rows drawn so far and starts at 1, so the first body row sits one
        // line below y 12. With a 9-pixel font, rows land at y 21, 30, 39 and so on.
        int oy = 1;
        int lineHeight = font.lineHeight;
        // The first tooltip entry is the heading, drawn in dark gray at x 18 to clear the 16-pixel
        // slot at the left. getFirst throws if the tooltip list is empty.
        drawComponent(guiGraphics, tooltip.getFirst().copy().withStyle(ChatFormatting.DARK_GRAY), 18, 5);

        for (int i = 1; i < tooltip.size(); i++) {
            // Each remaining tooltip line is wrapped to the category width, and every wrapped
            // piece takes its own row, so a long line moves all later rows down.
            for (FormattedCharSequence splitLine : font.split(tooltip.get(i), this.getWidth())) {
                drawFormattedChars(guiGraphics, splitLine, 8, 12 + oy * lineHeight);
                oy++;
            }
        }

        List<MutableComponent> rewardsTooltip = experiment.getRewardsTooltip();
        for (MutableComponent line : rewardsTooltip) {
            // Reward lines continue on the rows after the body text, tinted gold and right-aligned
            // to the category width.
            drawComponentRightAlign(guiGraphics, line.withColor(0xd09000), this.getWidth(), 12 + oy * lineHeight);
            oy++;
        }
    }

    private void drawComponent(GuiGraphics guiGraphics, Component component, int x, int y) {
        // Passing false draws the text without a drop shadow.
        guiGraphics.drawString(Minecraft.getInstance().font, component, x, y, 0, false);
    }

    private void drawComponentRightAlign(GuiGraphics guiGraphics, Component component, int x, int y) {
        // Moves x left by the text width plus an 8-pixel margin. For example, with width 176 and
        // text 40 pixels wide, x becomes 128, so the text ends 8 pixels short of the right edge.
        x -= Minecraft.getInstance().font.width(component.getVisualOrderText()) + 8;
        drawComponent(guiGraphics, component, x, y);
    }

    private void drawFormattedChars(GuiGraphics guiGraphics, FormattedCharSequence formattedChars, int x, int y) {
        guiGraphics.drawString(Minecraft.getInstance().font, formattedChars, x, y, 0, false);
    }
}

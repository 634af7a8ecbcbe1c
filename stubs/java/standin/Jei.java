// Stand-in game's JEI runtime: loads @JeiPlugin classes, keeps what they register and prints it.
package standin;

import java.io.PrintStream;
import java.util.*;
import mezz.jei.api.*;
import mezz.jei.api.gui.builder.*;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.*;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.*;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.*;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public final class Jei {
    private static final List<IRecipeCategory<?>> CATEGORIES = new ArrayList<>();
    private static final Map<RecipeType<?>, List<Object>> RECIPES = new HashMap<>(), CATALYSTS = new HashMap<>();

    private record Icon(Object ingredient) implements IDrawable {}

    private record Slot(RecipeIngredientRole role, int x, int y, List<ItemStack> items) implements IRecipeSlotBuilder {
        public IRecipeSlotBuilder addIngredients(Ingredient ingredient) { items.addAll(List.of(ingredient.getItems())); return this; }
    }

    private static final class Layout extends ArrayList<Slot> implements IRecipeLayoutBuilder, IRecipeSlotsView {
        public IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y) { Slot s = new Slot(role, x, y, new ArrayList<>()); add(s); return s; }
    }

    public static void reset() { CATEGORIES.clear(); RECIPES.clear(); CATALYSTS.clear(); }

    private static List<Object> of(Map<RecipeType<?>, List<Object>> map, RecipeType<?> type) { return map.computeIfAbsent(type, t -> new ArrayList<>()); }

    public static void load(List<Class<?>> pluginClasses) {
        List<IModPlugin> plugins = new ArrayList<>();
        for (Class<?> c : pluginClasses) try {
            if (c.isAnnotationPresent(JeiPlugin.class)) plugins.add((IModPlugin) c.getConstructor().newInstance());
        } catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
        // Icons here are records holding the ingredient, not drawables that render it as JEI's
        // helper returns.
        IGuiHelper gui = new IGuiHelper() { public <V> IDrawable createDrawableIngredient(IIngredientType<V> type, V v) { return new Icon(v); } };
        for (IModPlugin p : plugins) p.registerCategories(new IRecipeCategoryRegistration() {
            public IJeiHelpers getJeiHelpers() { return () -> gui; }
            public void addRecipeCategories(IRecipeCategory<?>... categories) { CATEGORIES.addAll(List.of(categories)); }
        });
        // Only categories, recipes and catalysts are registered; JEI also calls the plugin's other
        // hooks, such as registerItemSubtypes, registerGuiHandlers and onRuntimeAvailable.
        for (IModPlugin p : plugins) p.registerRecipes(new IRecipeRegistration() {
            public <T> void addRecipes(RecipeType<T> type, List<T> recipes) { of(RECIPES, type).addAll(recipes); }
        });
        for (IModPlugin p : plugins) p.registerRecipeCatalysts((item, types) -> { for (RecipeType<?> t : types) of(CATALYSTS, t).add(item.asItem()); });
    }

    public static void show(PrintStream out) { for (IRecipeCategory<?> c : CATEGORIES) show(out, c); }

    @SuppressWarnings("unchecked")
    private static <T> void show(PrintStream out, IRecipeCategory<T> c) {
        RecipeType<T> type = c.getRecipeType();
        out.println(c.getTitle().getString() + " (" + type.getUid() + "), icon " + (c.getIcon() instanceof Icon(ItemStack s) ? Game.describe(s) : c.getIcon())
            + ", " + c.getWidth() + " x " + c.getHeight() + ", catalysts " + CATALYSTS.getOrDefault(type, List.of()));
        for (Object recipe : RECIPES.getOrDefault(type, List.of())) {
            out.println("  recipe " + recipe);
            Layout layout = new Layout();
            c.setRecipe(layout, (T) recipe, new IFocusGroup() {});
            for (Slot s : layout) out.println("    slot " + s.role() + " at " + s.x() + "," + s.y() + ": " + s.items().stream().map(Game::describe).toList());
            GuiGraphics g = new GuiGraphics();
            c.draw((T) recipe, layout, g, 0, 0);
            for (var t : g.drawn) out.println("    text at " + t.x() + "," + t.y() + " color " + Integer.toHexString(t.color()) + ": " + t.text());
        }
    }
}

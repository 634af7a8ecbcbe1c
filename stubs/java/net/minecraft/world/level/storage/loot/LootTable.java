// Stand-in for Minecraft's LootTable: rolls the pools of a loot table file (item entries; set_count and copy_components).
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/**
 * Pool and entry conditions and bonus rolls are ignored, so every pool rolls, unlike Minecraft,
 * which tests each condition first; a picked entry that is not an item still uses its roll but
 * adds nothing.
 */
public record LootTable(JsonArray pools) {
    public static final LootTable EMPTY = new LootTable(new JsonArray());
    public List<ItemStack> getRandomItems(LootParams params, RandomSource random) {
        List<ItemStack> out = new ArrayList<>();
        for (JsonElement p : pools) {
            JsonObject pool = p.getAsJsonObject();
            List<JsonObject> entries = pool.getAsJsonArray("entries").asList().stream().map(JsonElement::getAsJsonObject).toList();
            int total = entries.stream().mapToInt(LootTable::weight).sum();
            for (int roll = number(pool.get("rolls"), random); roll > 0 && total > 0; roll--) {
                int pick = random.nextInt(total);
                JsonObject entry = entries.getFirst();
                for (JsonObject e : entries) if ((pick -= weight(e)) < 0) { entry = e; break; }
                if (entry.get("type").getAsString().endsWith("item")) out.add(roll(entry, params, random));
            }
        }
        return out;
    }
    private static int weight(JsonObject entry) { return entry.has("weight") ? entry.get("weight").getAsInt() : 1; }
    private static int number(JsonElement e, RandomSource random) {
        if (e.isJsonPrimitive()) return (int) e.getAsFloat();
        int min = (int) e.getAsJsonObject().get("min").getAsFloat(), max = (int) e.getAsJsonObject().get("max").getAsFloat();
        return min + random.nextInt(max - min + 1);
    }
    private static ItemStack roll(JsonObject entry, LootParams params, RandomSource random) {
        ResourceLocation id = ResourceLocation.parse(entry.get("name").getAsString());
        // An unknown item name is registered on the spot as a plain item, where Minecraft rejects
        // the table when loading it.
        Item item = BuiltInRegistries.ITEM.containsKey(id) ? BuiltInRegistries.ITEM.get(id) : BuiltInRegistries.ITEM.register(id, new Item(new Item.Properties()));
        ItemStack stack = new ItemStack(item);
        JsonArray functions = entry.has("functions") ? entry.getAsJsonArray("functions") : new JsonArray();
        for (JsonElement f : functions) {
            JsonObject function = f.getAsJsonObject();
            String name = function.get("function").getAsString();
            if (name.endsWith("set_count")) stack.setCount(number(function.get("count"), random));
            BlockEntity be = params.getParameter(LootContextParams.BLOCK_ENTITY);
            if (name.endsWith("copy_components") && be != null)
                for (JsonElement include : function.getAsJsonArray("include")) copy(stack, be, BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(include.getAsString())));
        }
        return stack;
    }
    private static <T> void copy(ItemStack stack, BlockEntity be, DataComponentType<T> type) { stack.set(type, be.collectComponents().get(type)); }
}

// Stand-in for Minecraft's MinecraftServer: holds the loot tables of the loaded datapacks.
package net.minecraft.server;

import com.google.gson.JsonElement;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootTable;

public class MinecraftServer {
    public final Map<ResourceLocation, JsonElement> lootTables = new HashMap<>();
    /**
     * Returns the server itself; Minecraft returns a separate registries holder.
     */
    public MinecraftServer reloadableRegistries() { return this; }
    public LootTable getLootTable(ResourceKey<LootTable> key) {
        JsonElement json = lootTables.get(key.location());
        return json == null || !json.getAsJsonObject().has("pools") ? LootTable.EMPTY : new LootTable(json.getAsJsonObject().getAsJsonArray("pools"));
    }
}

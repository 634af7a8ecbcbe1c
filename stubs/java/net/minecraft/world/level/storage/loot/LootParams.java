// Stand-in for Minecraft's LootParams: the context a loot table rolls in.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/**
 * A missing parameter gives null and create ignores the set, where Minecraft checks the set's
 * required parameters and throws.
 */
public record LootParams(ServerLevel level, Map<LootContextParams.Param<?>, Object> params) {
    @SuppressWarnings("unchecked")
    public <T> T getParameter(LootContextParams.Param<T> param) { return (T) params.get(param); }
    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParams.Param<?>, Object> params = new HashMap<>();
        public Builder(ServerLevel level) { this.level = level; }
        public <T> Builder withParameter(LootContextParams.Param<T> param, T value) { params.put(param, value); return this; }
        public LootParams create(LootContextParamSets.Set set) { return new LootParams(level, params); }
    }
}

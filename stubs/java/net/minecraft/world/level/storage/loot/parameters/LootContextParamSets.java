// Stand-in for Minecraft's LootContextParamSets.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParamSets { public record Set(String name) {} public static final Set BLOCK = new Set("block"); }

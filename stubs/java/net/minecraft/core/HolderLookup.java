// Stand-in for Minecraft's HolderLookup: what saving and loading get to resolve registry entries.
package net.minecraft.core;

public interface HolderLookup { interface Provider {} }

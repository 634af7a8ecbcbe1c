// Stand-in for FML's FMLLoader: the stand-in game runs as the client.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLLoader { public static Dist getDist() { return Dist.CLIENT; } }

// Stand-in for NeoForge's FakePlayer: a player that a machine stands for.
package net.neoforged.neoforge.common.util;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class FakePlayer extends ServerPlayer { public FakePlayer(ServerLevel level, double x, double y, double z) { super(level, x, y, z); } }

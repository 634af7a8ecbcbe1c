// Stand-in for Minecraft's RegistryFriendlyByteBuf: the registry-aware packet buffer.
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {}

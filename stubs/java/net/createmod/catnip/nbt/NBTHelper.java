// Stand-in for Catnip's NBTHelper.
package net.createmod.catnip.nbt;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public class NBTHelper {
    public static void writeResourceLocation(CompoundTag tag, String key, ResourceLocation id) { tag.putString(key, id.toString()); }
    public static ResourceLocation readResourceLocation(CompoundTag tag, String key) { return ResourceLocation.parse(tag.getString(key)); }
}

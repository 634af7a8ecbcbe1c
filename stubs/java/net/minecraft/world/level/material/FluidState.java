// Stand-in for Minecraft's FluidState: the fluid in a block.
package net.minecraft.world.level.material;

import net.minecraft.core.Holder;

public record FluidState(Holder<Fluid> holder) {
    public boolean isEmpty() { return holder.id().getPath().equals("empty"); }
}

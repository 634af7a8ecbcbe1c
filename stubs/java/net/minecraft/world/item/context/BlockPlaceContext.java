// Stand-in for Minecraft's BlockPlaceContext.
package net.minecraft.world.item.context;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public record BlockPlaceContext(Level getLevel, Player getPlayer, ItemStack getItemInHand, BlockHitResult hit) {
    public Direction getClickedFace() { return hit.getDirection(); }
}

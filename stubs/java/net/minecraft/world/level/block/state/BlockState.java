// Stand-in for Minecraft's BlockState: a block with property values.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * setValue accepts a property the block lacks, where Minecraft throws, and it returns a new record
 * rather than a shared state.
 */
public record BlockState(Block getBlock, Map<DirectionProperty, Direction> values) {
    public Direction getValue(DirectionProperty property) { return getOptionalValue(property).orElseThrow(() -> new IllegalArgumentException("No property " + property.name())); }
    public Optional<Direction> getOptionalValue(DirectionProperty property) { return Optional.ofNullable(values.get(property)); }
    public BlockState setValue(DirectionProperty property, Direction value) { Map<DirectionProperty, Direction> copy = new HashMap<>(values); copy.put(property, value); return new BlockState(getBlock, copy); }
    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) { return getBlock.useWithoutItem(this, level, hit.getBlockPos(), player, hit); }
    @Override public String toString() { return getBlock.getDescriptionId() + values.values(); }
}

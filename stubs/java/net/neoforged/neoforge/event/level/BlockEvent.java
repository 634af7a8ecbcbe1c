// Stand-in for NeoForge's BlockEvent.
package net.neoforged.neoforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.Event;

public class BlockEvent extends Event {
    private final Level level;
    /**
     * Drops pos and state, which NeoForge keeps.
     */
    public BlockEvent(Level level, BlockPos pos, BlockState state) { this.level = level; }
    public Level getLevel() { return level; }
}

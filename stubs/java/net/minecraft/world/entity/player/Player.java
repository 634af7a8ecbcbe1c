// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/**
 * Concrete here; Minecraft's Player is abstract.
 */
public class Player extends Entity {
    private final Inventory inventory = new Inventory();
    public Player(Level level, double x, double y, double z) { super(level, x, y, z); }
    public Inventory getInventory() { return inventory; }
}

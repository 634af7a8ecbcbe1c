// Stand-in for Minecraft's Entity: something with a level and a position.
package net.minecraft.world.entity;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    protected Level level;
    private Vec3 position;
    public Entity(Level level, double x, double y, double z) { this.level = level; this.position = new Vec3(x, y, z); }
    public Level level() { return level; }
    public Vec3 position() { return position; }
    /**
     * Only stores the position; Minecraft's setPos also moves the bounding box.
     */
    public void setPos(Vec3 position) { this.position = position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public RegistryAccess registryAccess() { return level.registryAccess(); }
}

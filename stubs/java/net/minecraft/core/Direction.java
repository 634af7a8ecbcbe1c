// Stand-in for Minecraft's Direction: the six block faces.
package net.minecraft.core;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);
    private final Vec3i normal;
    Direction(int x, int y, int z) { normal = new Vec3i(x, y, z); }
    public Vec3i getNormal() { return normal; }
    public int getStepX() { return normal.getX(); }
    public int getStepY() { return normal.getY(); }
    public int getStepZ() { return normal.getZ(); }
    public String getName() { return name().toLowerCase(java.util.Locale.ROOT); }
    /**
     * An unknown name throws IllegalArgumentException here, where Minecraft returns null; any
     * letter case is accepted too.
     */
    public static Direction byName(String name) { return valueOf(name.toUpperCase(java.util.Locale.ROOT)); }
    public Quaternionf getRotation() {
        return this == DOWN ? new Quaternionf().rotateX((float) Math.PI) : new Quaternionf().rotationTo(new Vector3f(0, 1, 0), new Vector3f(getStepX(), getStepY(), getStepZ()));
    }
}

// Stand-in for Catnip's VoxelShaper: one shape turned to each facing.
package net.createmod.catnip.math;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.shapes.VoxelShape;
import org.joml.Vector3f;

public class VoxelShaper {
    private final Map<Direction, VoxelShape> shapes = new EnumMap<>(Direction.class);
    public static VoxelShaper forDirectional(VoxelShape up) {
        VoxelShaper shaper = new VoxelShaper();
        for (Direction d : Direction.values()) {
            Vector3f a = d.getRotation().transform(new Vector3f((float) up.minX() - .5f, (float) up.minY() - .5f, (float) up.minZ() - .5f));
            Vector3f b = d.getRotation().transform(new Vector3f((float) up.maxX() - .5f, (float) up.maxY() - .5f, (float) up.maxZ() - .5f));
            shaper.shapes.put(d, new VoxelShape(r(Math.min(a.x, b.x)), r(Math.min(a.y, b.y)), r(Math.min(a.z, b.z)), r(Math.max(a.x, b.x)), r(Math.max(a.y, b.y)), r(Math.max(a.z, b.z))));
        }
        return shaper;
    }
    /**
     * Corners snap to the nearest sixteenth here, while Catnip rotates shapes without rounding.
     */
    private static double r(float v) { return Math.round((v + .5) * 16) / 16.0; }
    public VoxelShape get(Direction direction) { return shapes.get(direction); }
}

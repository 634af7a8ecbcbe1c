// Stand-in for Create's AllShapes: builds directional shapes.
package com.simibubi.create;

import net.createmod.catnip.math.VoxelShaper;
import net.minecraft.world.phys.shapes.VoxelShape;

public class AllShapes { public record Builder(VoxelShape shape) { public VoxelShaper forDirectional() { return VoxelShaper.forDirectional(shape); } } }

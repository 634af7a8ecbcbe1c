// Stand-in for Mojang's Axis: rotations about a fixed axis.
package com.mojang.math;

import org.joml.Quaternionf;

public interface Axis {
    Axis YN = r -> new Quaternionf().rotationY(-r);
    Quaternionf rotation(float radians);
    default Quaternionf rotationDegrees(float degrees) { return rotation((float) Math.toRadians(degrees)); }
}

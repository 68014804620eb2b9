// Stand-in for Mojang's Axis: rotations about the positive X and Y axes.
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
    Axis XP = angle -> new Quaternionf().rotationX(angle);
    Axis YP = angle -> new Quaternionf().rotationY(angle);

    Quaternionf rotation(float radians);

    default Quaternionf rotationDegrees(float degrees) { return rotation((float) Math.toRadians(degrees)); }
}

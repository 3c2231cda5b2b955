/*
 * Holds a point the camera looks at, an offset on each axis, and a rotation in degrees.
 */
package com.ixdeto.toucanlib.client.camera;

import net.minecraft.world.phys.Vec3;

public record ToucanCameraPose(
        Vec3 targetPoint,
        double offsetX,
        double offsetY,
        double offsetZ,
        float rotationDegrees
) {
}

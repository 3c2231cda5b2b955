/*
 * Computes a field of view narrowed by a zoom amount, easing both the zoom progress and a
 * distance-based bonus with the same smoothstep curve.
 */
package com.ixdeto.toucanlib.client.camera;

import net.minecraft.util.Mth;

public final class ToucanCameraFov {
    private ToucanCameraFov() {
    }

    public static double zoomedFov(double fov, double zoomAmount, double progress) {
        double zoom = Mth.clamp(zoomAmount, 0.0D, 1.0D);
        double easedProgress = smoothstep(progress);
        // A zoom of 0.2 at progress 0.5, which eases to 0.5, turns fov 70 into 70 * 0.9 = 63.
        return fov * (1.0D - zoom * easedProgress);
    }

    public static double distanceAdjustedZoomAmount(
            double baseZoomAmount,
            double distance,
            double zoomStartDistance,
            double zoomEndDistance,
            double distanceZoomBonus,
            double maxZoomAmount
    ) {
        // A start and end distance that are equal or inverted count as full progress, which adds
        // the whole bonus and avoids dividing by zero. For example, start 4, end 12 and distance 8
        // give 0.5. Base 0.1 plus bonus 0.2 * 0.5 then gives 0.2 before the cap.
        double denominator = zoomEndDistance - zoomStartDistance;
        double distanceProgress = denominator <= 0.0D
                ? 1.0D
                : Mth.clamp((distance - zoomStartDistance) / denominator, 0.0D, 1.0D);
        double zoom = baseZoomAmount + Math.max(0.0D, distanceZoomBonus) * smoothstep(distanceProgress);
        return Mth.clamp(zoom, 0.0D, Math.max(0.0D, maxZoomAmount));
    }

    public static double smoothstep(double progress) {
        double t = Mth.clamp(progress, 0.0D, 1.0D);
        return t * t * (3.0D - 2.0D * t);
    }
}

/*
 * Collects the small camera helpers for aiming and smoothing. yawTo and pitchTo each pass their
 * fallback into ToucanCameraBasis.rotationToTarget and keep only one angle, so the other fallback
 * never matters.
 */
package com.ixdeto.toucanlib.client.camera;

import com.ixdeto.toucanlib.client.ToucanEasing;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public final class ToucanCameraMath {
    private ToucanCameraMath() {
    }

    public static float yawTo(Vec3 from, Vec3 to, float fallbackYaw) {
        return ToucanCameraBasis.rotationToTarget(from, to, fallbackYaw, 0.0F).yaw();
    }

    public static float pitchTo(Vec3 from, Vec3 to, float fallbackPitch) {
        return ToucanCameraBasis.rotationToTarget(from, to, 0.0F, fallbackPitch).pitch();
    }

    public static double applyBlendSmoothing(double blend, double smoothness, double minSmoothness, double maxSmoothness) {
        double clampedBlend = Mth.clamp(blend, 0.0D, 1.0D);
        double clampedSmoothness = Mth.clamp(smoothness, minSmoothness, maxSmoothness);
        // Smoothstep of the blend. smoothness mixes between the linear and eased forms. For
        // example, blend 0.25 eases to 0.15625, and smoothness 0.5 gives 0.203125.
        double easedBlend = clampedBlend * clampedBlend * (3.0D - 2.0D * clampedBlend);
        return Mth.lerp(clampedSmoothness, clampedBlend, easedBlend);
    }

    public static double smoothTowardsTimeAdjusted(
            double current,
            double target,
            double speed,
            float deltaTicks,
            double minSpeed,
            double maxSpeed
    ) {
        if (deltaTicks <= 0.0F) {
            return current;
        }

        double clampedSpeed = Mth.clamp(speed, minSpeed, maxSpeed);
        // Raising the keep factor to the power of deltaTicks makes the result independent of frame
        // rate. Speed 0.5 over 2 ticks gives 0.75, the same as two single-tick steps of 0.5.
        double alpha = 1.0D - Math.pow(1.0D - clampedSpeed, deltaTicks);
        return Mth.lerp(ToucanEasing.clamp01((float) alpha), current, target);
    }
}

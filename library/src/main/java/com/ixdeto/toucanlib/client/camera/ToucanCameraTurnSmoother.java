/*
 * Smooths yaw and pitch toward a target on every rendered frame, scaling the step by the ticks
 * that passed so the motion does not depend on frame rate. The first update after construction or
 * reset seeds the smoothed angles from the current camera angles. That first frame uses the fixed
 * firstFrameDeltaTicks step, one third of a tick by default, because there is no earlier frame to
 * measure against.
 */
package com.ixdeto.toucanlib.client.camera;

import net.minecraft.util.Mth;

public final class ToucanCameraTurnSmoother {
    private final double firstFrameDeltaTicks;
    private boolean initialized;
    private float yaw;
    private float pitch;
    private double lastPartialTick;

    public ToucanCameraTurnSmoother() {
        this(1.0D / 3.0D);
    }

    public ToucanCameraTurnSmoother(double firstFrameDeltaTicks) {
        this.firstFrameDeltaTicks = Math.max(0.0D, firstFrameDeltaTicks);
    }

    public ToucanCameraBasis.Rotation update(
            float currentYaw,
            float currentPitch,
            float targetYaw,
            float targetPitch,
            double partialTick,
            int transitionTicks,
            float minTickLerp,
            float maxTickLerp
    ) {
        boolean firstFrame = !initialized;
        if (!initialized) {
            yaw = currentYaw;
            pitch = currentPitch;
            lastPartialTick = partialTick;
            initialized = true;
        }

        // partialTick wraps from near 1 back to 0 when a new tick starts, so a negative difference
        // has 1 added. For example, going from 0.8 to 0.2 gives 0.4. The result is capped at one
        // tick.
        double deltaTicks = firstFrame ? firstFrameDeltaTicks : partialTick - lastPartialTick;
        if (!firstFrame && deltaTicks < 0.0D) {
            deltaTicks += 1.0D;
        }
        deltaTicks = Mth.clamp(deltaTicks, 0.0D, 1.0D);
        lastPartialTick = partialTick;

        int ticks = Math.max(1, transitionTicks);
        float min = Math.min(minTickLerp, maxTickLerp);
        float max = Math.max(minTickLerp, maxTickLerp);
        // About half of one tick's worth per transition tick, kept within the given bounds, which
        // may be passed in either order. For example, 5 transition ticks give 0.1, and a frame of
        // 0.4 ticks then moves about 4.1% of the remaining angle.
        float tickLerp = Mth.clamp(1.0F / (ticks * 2.0F), min, max);
        float frameLerp = (float) (1.0D - Math.pow(1.0D - tickLerp, deltaTicks));
        // rotLerp interpolates angles in degrees along the shorter way around the circle, so
        // crossing 180/-180 does not spin the camera the long way.
        yaw = Mth.rotLerp(frameLerp, yaw, targetYaw);
        pitch = Mth.rotLerp(frameLerp, pitch, targetPitch);
        return new ToucanCameraBasis.Rotation(yaw, pitch);
    }

    public void reset() {
        initialized = false;
    }

    public boolean initialized() {
        return initialized;
    }
}

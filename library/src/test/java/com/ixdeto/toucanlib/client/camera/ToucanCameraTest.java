/*
 * Checks the camera helpers with worked numbers. Player transparency eases towards a target alpha
 * set by how badly the view is obstructed. Field-of-view zoom follows a smoothstep curve and
 * distance. Yaw and pitch point at targets, with fallbacks. Smoothing is independent of frame
 * rate. Focus points interpolate between ticks. The turn smoother takes the short way round 360.
 */
package com.ixdeto.toucanlib.client.camera;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class ToucanCameraTest {
    private static final ToucanCameraOcclusionResult BLOCKED = new ToucanCameraOcclusionResult(true, false);
    private static final ToucanCameraOcclusionResult COMPROMISED = new ToucanCameraOcclusionResult(false, true);

    @Test
    void playerTransparencyFadesTowardsTheObstructionTarget() {
        ToucanAdaptivePlayerTransparency transparency = new ToucanAdaptivePlayerTransparency();
        // Starting from 1.0, a factor of 0.5 moves halfway towards 0.2, giving 0.6. A factor of
        // 1.0 on the next line lands on 0.2.
        assertEquals(0.6F, transparency.update(true, BLOCKED, 0.2F, 0.5F, false), 1.0E-6F);
        assertEquals(0.2F, transparency.update(true, BLOCKED, 0.2F, 1.0F, false), 1.0E-6F);
        // With the first flag false the alpha returns straight to 1.0, even with a factor of 0.
        assertEquals(1.0F, transparency.update(false, BLOCKED, 0.2F, 0.0F, false));
        // A compromised target counts 0.6 only when the second argument is true. A blocked ray
        // together with a compromised target counts 1.0.
        assertEquals(0.6F, ToucanAdaptivePlayerTransparency.obstructionSeverity(COMPROMISED, true));
        assertEquals(0.0F, ToucanAdaptivePlayerTransparency.obstructionSeverity(COMPROMISED, false));
        assertEquals(1.0F, ToucanAdaptivePlayerTransparency.obstructionSeverity(new ToucanCameraOcclusionResult(true, true), true));
        // 1 - 0.6 x (1 - 0.2) = 0.52. The next line shows that out-of-range input clamps the
        // result to 0.
        assertEquals(0.52F, ToucanAdaptivePlayerTransparency.targetAlpha(0.6F, 0.2F), 1.0E-6F);
        assertEquals(0.0F, ToucanAdaptivePlayerTransparency.targetAlpha(5.0F, -1.0F));
        transparency.update(true, BLOCKED, 0.2F, 1.0F, false);
        transparency.reset();
        assertEquals(1.0F, transparency.alpha());
    }

    @Test
    void fovZoomsWithEasedProgressAndDistance() {
        // 70 x (1 - 0.25) = 52.5. At progress 0.5, smoothstep gives 0.5, so only half the zoom
        // applies: 70 x (1 - 0.125) = 61.25.
        assertEquals(52.5D, ToucanCameraFov.zoomedFov(70.0D, 0.25D, 1.0D));
        assertEquals(61.25D, ToucanCameraFov.zoomedFov(70.0D, 0.25D, 0.5D));
        assertEquals(0.5D, ToucanCameraFov.smoothstep(0.5D));
        // A distance of 15 lies halfway from 10 to 20, so 0.1 + 0.4 x 0.5 = 0.3.
        assertEquals(0.3D, ToucanCameraFov.distanceAdjustedZoomAmount(0.1D, 15.0D, 10.0D, 20.0D, 0.4D, 1.0D), 1.0E-9D);
        // Distance 0 with the range given as 20 to 10 yields the full 0.1 + 0.4.
        assertEquals(0.5D, ToucanCameraFov.distanceAdjustedZoomAmount(0.1D, 0.0D, 20.0D, 10.0D, 0.4D, 1.0D), 1.0E-9D);
        // Beyond the range, the 0.5 total is capped by the last argument to 0.2. A negative extra
        // amount, on the next line, leaves the base 0.1 unchanged.
        assertEquals(0.2D, ToucanCameraFov.distanceAdjustedZoomAmount(0.1D, 30.0D, 10.0D, 20.0D, 0.4D, 0.2D));
        assertEquals(0.1D, ToucanCameraFov.distanceAdjustedZoomAmount(0.1D, 30.0D, 10.0D, 20.0D, -0.4D, 1.0D));
    }

    @Test
    void cameraMathLooksAtTargetsAndSmoothsIndependentlyOfFrameRate() {
        // Yaw 0 looks to +Z and yaw 90 looks to -X.
        assertEquals(0.0F, ToucanCameraMath.yawTo(Vec3.ZERO, new Vec3(0, 0, 1), 33.0F));
        assertEquals(90.0F, ToucanCameraMath.yawTo(Vec3.ZERO, new Vec3(-1, 0, 0), 33.0F));
        // A target one below and one across gives a 45 degree downward pitch. Straight up gives
        // -90, and straight up keeps the fallback yaw 33.
        assertEquals(45.0F, ToucanCameraMath.pitchTo(Vec3.ZERO, new Vec3(1, -1, 0), 12.0F), 1.0E-5F);
        assertEquals(-90.0F, ToucanCameraMath.pitchTo(Vec3.ZERO, new Vec3(0, 2, 0), 12.0F));
        assertEquals(33.0F, ToucanCameraMath.yawTo(Vec3.ZERO, new Vec3(0, 2, 0), 33.0F));
        // When the two points coincide, both fallbacks come back.
        assertEquals(33.0F, ToucanCameraMath.yawTo(Vec3.ZERO, Vec3.ZERO, 33.0F));
        assertEquals(12.0F, ToucanCameraMath.pitchTo(Vec3.ZERO, Vec3.ZERO, 12.0F));
        // At full strength 0.25 becomes its smoothstep, 3 x 0.0625 - 2 x 0.015625 = 0.15625. A
        // negative strength leaves 0.25 as it is.
        assertEquals(0.15625D, ToucanCameraMath.applyBlendSmoothing(0.25D, 1.0D, 0.0D, 1.0D));
        assertEquals(0.25D, ToucanCameraMath.applyBlendSmoothing(0.25D, -3.0D, 0.0D, 1.0D));
        // A factor of 0.5 over 2 frames closes 1 - 0.5 x 0.5 = 0.75 of the gap. Zero frames, on
        // the next line, leaves 0.3 unchanged.
        assertEquals(0.75D, ToucanCameraMath.smoothTowardsTimeAdjusted(0.0D, 1.0D, 0.5D, 2.0F, 0.0D, 1.0D), 1.0E-6D);
        assertEquals(0.3D, ToucanCameraMath.smoothTowardsTimeAdjusted(0.3D, 1.0D, 0.5D, 0.0F, 0.0D, 1.0D));
    }

    @Test
    void targetPointsUseTheEyesOfLivingEntitiesAndInterpolate() {
        Level level = new Level(false);
        LivingEntity living = new LivingEntity(EntityDimensions.scalable(0.6F, 2.0F).withEyeHeight(1.5F), level);
        living.setPos(new Vec3(2, 10, 0));
        // The eye sits 1.5 above y = 10. Partial tick 0.5 lands halfway between the previous
        // position at the origin and the current one: (1, 6.5, 0).
        assertEquals(new Vec3(1, 6.5, 0), ToucanCameraTargetPoints.focusPoint(living, 0.5F));
        assertEquals(new Vec3(2, 11.5, 0), ToucanCameraTargetPoints.upperBody(living, 1.0F));
        Entity box = new Entity(EntityDimensions.scalable(1.0F, 2.0F), level);
        box.setPos(new Vec3(4, 0, 0));
        // The box is not a living entity, so its focus point is 1.3 up its 2-tall body.
        assertEquals(new Vec3(4, 1.3, 0), ToucanCameraTargetPoints.focusPoint(box, 1.0F));
    }

    @Test
    void turnSmootherTakesTheShortWayAndIgnoresFrameRate() {
        ToucanCameraTurnSmoother smoother = new ToucanCameraTurnSmoother(0.0D);
        // The first update snaps to the target yaw 350.
        assertEquals(new ToucanCameraBasis.Rotation(350.0F, 0.0F), smoother.update(350.0F, 0.0F, 10.0F, 0.0F, 0.0D, 10, 0.0F, 1.0F));
        float yaw = smoother.update(0.0F, 0.0F, 10.0F, 0.0F, 1.0D, 10, 0.0F, 1.0F).yaw();
        // Heading to 0 from 350, the yaw moves up to 351 through 360 rather than down by 350.
        assertEquals(351.0F, yaw, 1.0E-4F);
        ToucanCameraTurnSmoother halfSteps = new ToucanCameraTurnSmoother(0.0D);
        halfSteps.update(0.0F, 0.0F, 90.0F, 0.0F, 0.9D, 10, 0.0F, 1.0F);
        halfSteps.update(0.0F, 0.0F, 90.0F, 0.0F, 0.15D, 10, 1.0F, 0.0F);
        float twoFrames = halfSteps.update(0.0F, 0.0F, 90.0F, 0.0F, 0.4D, 10, 0.0F, 1.0F).yaw();
        ToucanCameraTurnSmoother oneStep = new ToucanCameraTurnSmoother(0.0D);
        oneStep.update(0.0F, 0.0F, 90.0F, 0.0F, 0.9D, 10, 0.0F, 1.0F);
        // Two partial updates totalling one step must end where a single step does, which is how
        // frame-rate independence is checked.
        assertEquals(twoFrames, oneStep.update(0.0F, 0.0F, 90.0F, 0.0F, 0.4D, 10, 0.0F, 1.0F).yaw(), 1.0E-4F);
        oneStep.reset();
        // After reset, the next update snaps to its target again.
        assertEquals(45.0F, oneStep.update(45.0F, 0.0F, 90.0F, 0.0F, 0.0D, 10, 0.0F, 1.0F).yaw());
    }
}

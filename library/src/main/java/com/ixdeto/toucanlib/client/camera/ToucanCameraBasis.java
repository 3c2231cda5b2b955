package com.ixdeto.toucanlib.client.camera;

import net.minecraft.world.phys.Vec3;

public final class ToucanCameraBasis {
    private static final double EPSILON = 1.0E-7D;

    private ToucanCameraBasis() {
    }

    /**
     * Rotation that looks from {@code from} to {@code to} in the game's convention: yaw 0 looks to
     * +Z and 90 to -X; positive pitch looks down. Coinciding points give both fallbacks, and a
     * straight up or down look keeps the fallback yaw.
     */
    public static Rotation rotationToTarget(Vec3 from, Vec3 to, float fallbackYaw, float fallbackPitch) {
        double dx = to.x - from.x;
        double dy = to.y - from.y;
        double dz = to.z - from.z;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        if (horizontal < EPSILON && Math.abs(dy) < EPSILON) {
            return new Rotation(fallbackYaw, fallbackPitch);
        }
        float pitch = (float) -Math.toDegrees(Math.atan2(dy, horizontal));
        if (horizontal < EPSILON) {
            return new Rotation(fallbackYaw, pitch);
        }
        return new Rotation((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F, pitch);
    }

    public record Rotation(float yaw, float pitch) {
    }
}

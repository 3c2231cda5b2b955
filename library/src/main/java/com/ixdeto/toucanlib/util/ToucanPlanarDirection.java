package com.ixdeto.toucanlib.util;

import java.util.Optional;

import net.minecraft.world.phys.Vec3;

/**
 * A normalized direction on the horizontal plane. Angle 0 faces north/-Z and
 * angle 90 faces east/+X.
 */
public record ToucanPlanarDirection(double x, double z) {
    private static final double EPSILON = 1.0E-8D;

    /**
     * Only finiteness is checked here; unit length comes from the factory methods.
     */
    public ToucanPlanarDirection {
        if (!Double.isFinite(x) || !Double.isFinite(z)) {
            throw new IllegalArgumentException("direction components must be finite");
        }
    }

    /** Create from degrees, where 0 faces north and 90 faces east. */
    public static ToucanPlanarDirection fromDegrees(double degrees) {
        return fromRadians(Math.toRadians(degrees));
    }

    /** Create from radians, where 0 faces north/-Z. */
    public static ToucanPlanarDirection fromRadians(double radians) {
        // Example: 0 degrees gives (0, -1), north; 90 degrees gives (1, ~0), east.
        return new ToucanPlanarDirection(Math.sin(radians), -Math.cos(radians));
    }

    /** Build a normalized direction from a non-degenerate horizontal vector. */
    public static Optional<ToucanPlanarDirection> fromVector(double x, double z) {
        double length = Math.sqrt(x * x + z * z);
        // Zero-length vectors have no direction, and overflowing squares give an infinite length;
        // both yield empty.
        if (length <= EPSILON || !Double.isFinite(length)) {
            return Optional.empty();
        }
        return Optional.of(new ToucanPlanarDirection(x / length, z / length));
    }

    /** Degrees in [0, 360), where north is 0 and east is 90. */
    public double degrees() {
        // atan2(x, -z) inverts fromRadians, e.g. (0, -1) gives 0 and (-1, 0) gives -90, shifted to
        // 270.
        double degrees = Math.toDegrees(Math.atan2(x, -z));
        return degrees < 0.0D ? degrees + 360.0D : degrees;
    }

    /** Perpendicular direction (z, -x); left of north is west. */
    public ToucanPlanarDirection left() {
        return new ToucanPlanarDirection(z, -x);
    }

    /** Perpendicular direction (-z, x), opposite of left(). */
    public ToucanPlanarDirection right() {
        return new ToucanPlanarDirection(-z, x);
    }

    public double dot(ToucanPlanarDirection other) {
        // For unit-length directions this is the cosine of the angle between them.
        return x * other.x + z * other.z;
    }

    public Vec3 toVec3() {
        return new Vec3(x, 0.0D, z);
    }

    public Vec3 scale(double scale) {
        // The result always has y of 0.
        return new Vec3(x * scale, 0.0D, z * scale);
    }
}

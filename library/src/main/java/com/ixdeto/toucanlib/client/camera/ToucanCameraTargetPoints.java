/*
 * Picks a point on an entity for the camera to aim at, interpolated by partialTick. Living
 * entities use their eye position, other entities use 65% of their box height, and upperBody uses
 * 75% of the height.
 */
package com.ixdeto.toucanlib.client.camera;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public final class ToucanCameraTargetPoints {
    private ToucanCameraTargetPoints() {
    }

    public static Vec3 upperBody(LivingEntity entity, float partialTick) {
        return entity.getPosition(partialTick).add(0.0D, entity.getBbHeight() * 0.75D, 0.0D);
    }

    public static Vec3 focusPoint(Entity entity, float partialTick) {
        if (entity instanceof LivingEntity livingEntity) {
            return livingEntity.getEyePosition(partialTick);
        }
        return entity.getPosition(partialTick).add(0.0D, entity.getBbHeight() * 0.65D, 0.0D);
    }
}

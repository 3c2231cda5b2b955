// Stand-in for the game (Minecraft 1.21.1), not the real class: only what the library calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class LivingEntity extends Entity {
    private final float eyeHeight;

    public LivingEntity(EntityDimensions dimensions, Level level) {
        super(dimensions, level);
        this.eyeHeight = dimensions.eyeHeight();
    }

    public Vec3 getEyePosition(float partialTick) {
        return getPosition(partialTick).add(0.0D, eyeHeight, 0.0D);
    }
}

package com.ixdeto.toucanlib.mixin;

import com.google.common.collect.ImmutableList;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Setter for an entity's otherwise read-only {@code passengers} list.
 */
@Mixin(Entity.class)
public interface ToucanEntityPassengersAccessor {
    /**
     * Assigns the field only, bypassing vanilla's add and remove passenger steps.
     */
    @Accessor("passengers")
    void toucanlib$setPassengers(ImmutableList<Entity> value);
}

package com.ixdeto.toucanlib.riding;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

/**
 * Per-entity managed riding data. A null layout means unmanaged, and the API then treats the
 * stored offset as zero.
 */
public interface ToucanPassengerData {

    /**
     * Returns the layout that controls this passenger's managed riding state.
     *
     * @return registered layout id, or {@code null} when no ToucanLib layout owns the rider
     */
    ResourceLocation toucanlib$passengerLayout();

    /**
     * Returns the passenger's persistent riding offset.
     *
     * @return additive offset
     */
    Vec3 toucanlib$passengerOffset();

    /**
     * Replaces this passenger's layout id and persistent riding offset.
     *
     * @param layoutId registered seat layout; must not be {@code null}
     * @param offset additive persistent riding offset; must not be {@code null}
     */
    void toucanlib$setPassengerData(ResourceLocation layoutId, Vec3 offset);

    /** Clears this passenger's layout id and persistent riding offset. */
    void toucanlib$clearPassengerData();
}

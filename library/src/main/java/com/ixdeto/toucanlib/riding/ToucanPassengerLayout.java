package com.ixdeto.toucanlib.riding;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Seat model resolved by id on every API call. Entities store only the id.
 */
public interface ToucanPassengerLayout {

    /**
     * Returns the number of seat indexes a vehicle exposes through this layout.
     *
     * <p>Values are clamped by {@link ToucanPassengerApi} to the range from zero to the
     * number of defined {@link ToucanPassengerSeat} values.</p>
     *
     * @param vehicle the entity that owns the passenger seats
     *
     * @return addressable seat count
     */
    int seatCapacity(Entity vehicle);

    /**
     * Returns the base riding offset for a specific seat.
     *
     * <p>The resolved position is this offset plus the passenger's stored additive custom
     * offset. Returning values for seats at or beyond {@link #seatCapacity(Entity)} is invalid.</p>
     *
     * @param vehicle the entity that should own the seat; must not be mutated by the implementation
     * @param passenger the current occupant
     * @param seat the seat being resolved
     *
     * @return a finite offset
     */
    Vec3 seatOffset(Entity vehicle, Entity passenger, ToucanPassengerSeat seat);

    /**
     * Returns whether this layout permits a mount transaction.
     *
     * <p>The default allows all well-formed requests after ToucanLib validates seat assignment,
     * entity identity, and capacity.</p>
     *
     * @param vehicle the proposed vehicle
     * @param passenger the proposed passenger
     */
    default boolean canMount(Entity vehicle, Entity passenger) {
        // Called only after the seat, capacity, side and level checks succeed.
        return true;
    }

    /**
     * Captures passenger state that a layout owns beyond ToucanLib's layout id and offset.
     *
     * <p>When either this method or {@link PassengerState#restore(Entity)} is customized,
     * implementations must be idempotent and must not perform externally visible side effects
     * because {@link ToucanPassengerApi} may capture while registering a passenger and later
     * restore the same identity.</p>
     */
    default PassengerState capturePassengerState(Entity passenger) {
        // NONE leaves restore rewriting only the layout id and offset.
        return PassengerState.NONE;
    }

    @FunctionalInterface
    interface PassengerState {
        /**
         * No-op state, also used when a snapshot's layout id resolves to nothing.
         */
        PassengerState NONE = passenger -> {
        };

        void restore(Entity passenger);
    }
}

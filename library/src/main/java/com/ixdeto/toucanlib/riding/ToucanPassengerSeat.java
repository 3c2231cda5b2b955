package com.ixdeto.toucanlib.riding;

/**
 * One seat index in a managed rider arrangement.
 *
 * <p>These indexes match vanilla
 * {@link net.minecraft.world.entity.Entity#getPassengers()} positions.</p>
 */
public enum ToucanPassengerSeat {
    /**
     * values().length caps every layout's capacity, so adding a seat raises that cap.
     */
    DRIVER(0),
    PASSENGER(1);

    private final int passengerIndex;

    ToucanPassengerSeat(int passengerIndex) {
        this.passengerIndex = passengerIndex;
    }

    /**
     * Returns the vanilla passenger slot backed by this seat.
     */
    public int passengerIndex() {
        return passengerIndex;
    }
}

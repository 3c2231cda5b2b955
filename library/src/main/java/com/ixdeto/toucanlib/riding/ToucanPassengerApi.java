package com.ixdeto.toucanlib.riding;

import com.google.common.collect.ImmutableList;
import com.ixdeto.toucanlib.mixin.ToucanEntityPassengersAccessor;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Seat operations over vanilla passenger lists. Mutating calls run only server-side and roll
 * metadata back when a step fails.
 */
public final class ToucanPassengerApi {
    private ToucanPassengerApi() {
    }

    /**
     * Returns whether {@code seat} exists for the layout and vehicle.
     *
     * @param layoutId registered layout identifier; may be {@code null}
     * @param vehicle entity that owns the passenger seats; may be {@code null}
     * @param seat seat being queried; may be {@code null}
     *
     * @return {@code true} when the seat index is within the clamped vehicle capacity
     */
    public static boolean supportsSeat(ResourceLocation layoutId, Entity vehicle, ToucanPassengerSeat seat) {
        ToucanPassengerLayout layout = ToucanPassengerLayouts.get(layoutId);
        // The seat index must be below the clamped capacity. For example, capacity 1 admits only
        // DRIVER (index 0).
        return layout != null && vehicle != null && seat != null
                && seat.passengerIndex() < clampedCapacity(layout, vehicle);
    }

    /**
     * Returns the clamped number of addressable seats reported by a layout.
     *
     * @param layoutId registered layout identifier; may be {@code null}
     * @param vehicle entity that owns the passenger seats; may be {@code null}
     *
     * @return current seat capacity, constrained to the number of defined seats
     */
    public static int seatCapacity(ResourceLocation layoutId, Entity vehicle) {
        ToucanPassengerLayout layout = ToucanPassengerLayouts.get(layoutId);
        // An unknown layout or a null vehicle reports zero seats.
        return layout == null || vehicle == null ? 0 : clampedCapacity(layout, vehicle);
    }

    /**
     * Returns whether {@code seat} exists and has no current occupant.
     *
     * @param layoutId registered layout identifier; may be {@code null}
     * @param vehicle entity that owns the passenger seats; may be {@code null}
     * @param seat seat being queried; may be {@code null}
     *
     * @return {@code true} when the requested seat is addressable and unoccupied
     */
    public static boolean isSeatAvailable(ResourceLocation layoutId, Entity vehicle, ToucanPassengerSeat seat) {
        // Occupancy is positional. PASSENGER is free while fewer than two riders are aboard.
        return supportsSeat(layoutId, vehicle, seat) && occupant(vehicle, seat) == null;
    }

    /**
     * Returns the seat occupied by {@code passenger}.
     *
     * @param vehicle entity that should own the seat; may be {@code null}
     * @param passenger entity being queried; may be {@code null}
     *
     * @return occupied seat, or {@code null} when the passenger does not ride {@code vehicle} in a known seat
     */
    public static ToucanPassengerSeat seatOf(Entity vehicle, Entity passenger) {
        // Riders at index 2 or beyond map to no seat.
        if (vehicle == null || passenger == null || passenger.getVehicle() != vehicle) {
            return null;
        }
        int index = vehicle.getPassengers().indexOf(passenger);
        if (index == ToucanPassengerSeat.DRIVER.passengerIndex()) {
            return ToucanPassengerSeat.DRIVER;
        }
        if (index == ToucanPassengerSeat.PASSENGER.passengerIndex()) {
            return ToucanPassengerSeat.PASSENGER;
        }
        return null;
    }

    /**
     * Returns the passenger currently occupying {@code seat}.
     *
     * @param vehicle entity that owns the passenger seats; may be {@code null}
     * @param seat seat being queried; may be {@code null}
     *
     * @return current occupant, or {@code null} when the seat is unavailable or empty
     */
    public static Entity occupant(Entity vehicle, ToucanPassengerSeat seat) {
        if (vehicle == null || seat == null) {
            return null;
        }
        List<Entity> passengers = vehicle.getPassengers();
        // With only a driver aboard, size 1 is not greater than 1, so PASSENGER yields null.
        return passengers.size() > seat.passengerIndex() ? passengers.get(seat.passengerIndex()) : null;
    }

    /**
     * Attempts to place {@code passenger} in {@code seat} using a forced mount.
     *
     * @param layoutId registered layout managing the seat; must not be {@code null}
     * @param vehicle owner of the seat; must not be {@code null}
     * @param passenger entity being mounted; must not be {@code null}
     * @param seat seat being assigned; must not be {@code null}
     *
     * @return {@code true} when the passenger is seated in the requested index; otherwise state is restored
     */
    public static boolean tryMount(ResourceLocation layoutId, Entity vehicle, Entity passenger, ToucanPassengerSeat seat) {
        return tryMount(layoutId, vehicle, passenger, seat, Vec3.ZERO);
    }

    /**
     * Attempts to place {@code passenger} in {@code seat} and persist one custom offset.
     *
     * @param layoutId registered layout managing the seat; must not be {@code null}
     * @param vehicle owner of the seat; must not be {@code null}
     * @param passenger entity being mounted; must not be {@code null}
     * @param seat seat being assigned; must not be {@code null}
     * @param customOffset persistent rider offset; must be finite
     *
     * @return {@code true} when the passenger ends up seated at the requested seat
     */
    public static boolean tryMount(
            ResourceLocation layoutId,
            Entity vehicle,
            Entity passenger,
            ToucanPassengerSeat seat,
            Vec3 customOffset
    ) {
        if (!isValidMountRequest(layoutId, vehicle, passenger, seat, customOffset)) {
            return false;
        }
        List<Entity> passengers = vehicle.getPassengers();
        // Vanilla appends riders, so a mount lands in the requested seat only when the list length
        // equals its index. For example, PASSENGER needs exactly one rider already aboard.
        if (passengers.size() != seat.passengerIndex()) {
            return false;
        }
        // Remembered so the driver can be put back at index 0 if mounting reorders the list.
        Entity existingDriver = passengers.isEmpty() ? null : passengers.getFirst();
        // The snapshot is taken before metadata is written, so every failure path below can undo
        // it.
        PassengerSnapshot previous = PassengerSnapshot.capture(passenger, null);
        // Metadata is written before startRiding, so code run during the mount already sees the
        // layout and offset.
        setPassengerData(passenger, layoutId, customOffset);
        boolean mounted;
        try {
            // Forced mount. An exception is treated the same as a refused mount.
            mounted = passenger.startRiding(vehicle, true);
        } catch (RuntimeException exception) {
            previous.restore(passenger);
            return false;
        }
        if (!mounted) {
            previous.restore(passenger);
            return false;
        }
        // Force the driver back to index 0 if mounting reordered the passenger list
        if (seat == ToucanPassengerSeat.PASSENGER
                && existingDriver != null
                && vehicle.getPassengers().size() == 2
                && vehicle.getPassengers().contains(existingDriver)
                && vehicle.getPassengers().contains(passenger)) {
            int currentIndex = vehicle.getPassengers().indexOf(passenger);
            if (currentIndex != seat.passengerIndex()) {
                ((ToucanEntityPassengersAccessor) vehicle).toucanlib$setPassengers(
                        ImmutableList.of(existingDriver, passenger)
                );
            }
        }
        // Any index other than the requested one unmounts the passenger and rolls back its
        // metadata.
        if (vehicle.getPassengers().indexOf(passenger) == seat.passengerIndex()) {
            return true;
        }
        passenger.stopRiding();
        previous.restore(passenger);
        return false;
    }

    /**
     * Mounts into the first available supported seat using zero offsets.
     *
     * @param layoutId registered layout managing the seat; must not be {@code null}
     * @param vehicle owner of the seats; must not be {@code null}
     * @param passenger entity being mounted; must not be {@code null}
     *
     * @return {@code true} after successfully seating the passenger
     */
    public static boolean tryMountAvailable(ResourceLocation layoutId, Entity vehicle, Entity passenger) {
        return tryMountAvailable(layoutId, vehicle, passenger, Vec3.ZERO, Vec3.ZERO);
    }

    /**
     * Mounts into the first available supported seat using seat-specific offsets.
     *
     * @param layoutId registered layout managing the seats; must not be {@code null}
     * @param vehicle owner of the seats; must not be {@code null}
     * @param passenger entity being mounted; must not be {@code null}
     * @param driverOffset offset to persist when taking the driver seat; must be finite
     * @param passengerOffset offset to persist when taking the passenger seat; must be finite
     *
     * @return {@code true} after successfully seating the passenger
     */
    public static boolean tryMountAvailable(
            ResourceLocation layoutId,
            Entity vehicle,
            Entity passenger,
            Vec3 driverOffset,
            Vec3 passengerOffset
    ) {
        // DRIVER is tried first. PASSENGER is considered only when the driver seat is taken.
        if (isSeatAvailable(layoutId, vehicle, ToucanPassengerSeat.DRIVER)) {
            return tryMount(layoutId, vehicle, passenger, ToucanPassengerSeat.DRIVER, driverOffset);
        }
        return isSeatAvailable(layoutId, vehicle, ToucanPassengerSeat.PASSENGER)
                && tryMount(layoutId, vehicle, passenger, ToucanPassengerSeat.PASSENGER, passengerOffset);
    }

    /**
     * Places {@code passenger} in the driver seat when a compatible opening permits it.
     *
     * <p>A driver seat being empty can receive the mount directly. A single current driver is
     * moved into the passenger seat. Other occupancy states are restored and the call fails.
     *
     * @param layoutId registered layout managing the seats; must not be {@code null}
     * @param vehicle owner of the seats; may be {@code null}
     * @param passenger entity taking the driver seat; must not be riding anything else; may be {@code null}
     *
     * @return {@code true} when {@code passenger} is in the driver seat after the call
     */
    public static boolean tryTakeDriverSeat(ResourceLocation layoutId, Entity vehicle, Entity passenger) {
        if (vehicle == null || passenger == null
                || !supportsSeat(layoutId, vehicle, ToucanPassengerSeat.DRIVER)) {
            return false;
        }
        // Already driving counts as success with no changes.
        if (seatOf(vehicle, passenger) == ToucanPassengerSeat.DRIVER) {
            return true;
        }
        // Besides the other checks, the taker must not be riding anything.
        if (!isValidMountRequest(
                layoutId, vehicle, passenger, ToucanPassengerSeat.DRIVER, Vec3.ZERO)) {
            return false;
        }
        // The second rider is taken off first so the current driver can move to index 1. Its
        // snapshot falls back to layoutId so it can be remounted as managed.
        Entity displacedPassenger = occupant(vehicle, ToucanPassengerSeat.PASSENGER);
        PassengerSnapshot displacedState =
                displacedPassenger == null
                        ? null
                        : PassengerSnapshot.capture(displacedPassenger, layoutId);
        if (displacedPassenger != null && !tryDismount(vehicle, displacedPassenger)) {
            return false;
        }
        Entity currentDriver = occupant(vehicle, ToucanPassengerSeat.DRIVER);
        // With no driver aboard, a plain mount suffices.
        if (currentDriver == null) {
            boolean mounted =
                    tryMount(layoutId, vehicle, passenger, ToucanPassengerSeat.DRIVER);
            if (!mounted) {
                restorePassenger(
                        vehicle,
                        displacedPassenger,
                        ToucanPassengerSeat.PASSENGER,
                        displacedState
                );
            }
            return mounted;
        }
        // After the second rider is removed, exactly the driver must remain, and the layout must
        // offer a PASSENGER seat for it.
        if (vehicle.getPassengers().size() != 1
                || !supportsSeat(layoutId, vehicle, ToucanPassengerSeat.PASSENGER)) {
            restorePassenger(
                    vehicle,
                    displacedPassenger,
                    ToucanPassengerSeat.PASSENGER,
                    displacedState
            );
            return false;
        }
        // The old driver's snapshot falls back to layoutId so it can be remounted as managed; on a
        // refused dismount, tryDismount restores the driver's own state. The taker's uses none, so
        // an unmanaged taker is cleared on rollback.
        PassengerSnapshot driverState = PassengerSnapshot.capture(currentDriver, layoutId);
        PassengerSnapshot takerState = PassengerSnapshot.capture(passenger, null);
        if (!tryDismount(vehicle, currentDriver)) {
            restorePassenger(
                    vehicle,
                    displacedPassenger,
                    ToucanPassengerSeat.PASSENGER,
                    displacedState
            );
            return false;
        }
        // Undo order: taker metadata first, then the old driver back to index 0, then the
        // displaced rider back to index 1.
        if (!tryMount(layoutId, vehicle, passenger, ToucanPassengerSeat.DRIVER)) {
            takerState.restore(passenger);
            restorePassenger(
                    vehicle, currentDriver, ToucanPassengerSeat.DRIVER, driverState);
            restorePassenger(
                    vehicle,
                    displacedPassenger,
                    ToucanPassengerSeat.PASSENGER,
                    displacedState
            );
            return false;
        }
        // The old driver can take index 1 only because the taker now holds index 0. A failure here
        // unwinds the whole swap.
        if (!restorePassenger(
                vehicle, currentDriver, ToucanPassengerSeat.PASSENGER, driverState)) {
            tryDismount(vehicle, passenger);
            takerState.restore(passenger);
            restorePassenger(
                    vehicle, currentDriver, ToucanPassengerSeat.DRIVER, driverState);
            restorePassenger(
                    vehicle,
                    displacedPassenger,
                    ToucanPassengerSeat.PASSENGER,
                    displacedState
            );
            return false;
        }
        // On success, any rider displaced from PASSENGER stays dismounted.
        return true;
    }

    /**
     * Dismounts {@code passenger} from {@code vehicle} on the server side.
     *
     * <p>If the passenger still rides the vehicle after {@code stopRiding()}, its managed
     * metadata is restored and the call fails.
     *
     * @param vehicle owner of the seat; may be {@code null}
     * @param passenger entity being removed; may be {@code null}
     *
     * @return {@code true} when {@code passenger} rode {@code vehicle} and no longer does after the call
     */
    public static boolean tryDismount(Entity vehicle, Entity passenger) {
        // Runs only server-side. Cross-level pairs and non-riders fail with no change.
        if (vehicle == null
                || passenger == null
                || vehicle.level().isClientSide
                || vehicle.level() != passenger.level()
                || passenger.getVehicle() != vehicle) {
            return false;
        }
        PassengerSnapshot state = PassengerSnapshot.capture(passenger, null);
        passenger.stopRiding();
        // If the passenger is still mounted, reapplying the snapshot undoes any metadata change
        // made while dismounting.
        if (passenger.getVehicle() == vehicle) {
            state.restore(passenger);
            return false;
        }
        return true;
    }

    /**
     * Updates layout and custom offset of an already-mounted passenger without changing seats.
     *
     * @param layoutId registered layout managing the passenger; must not be {@code null}
     * @param vehicle owner of the seat; must not be {@code null}
     * @param passenger entity receiving new metadata; must not be {@code null}
     * @param customOffset replacement offset; must be finite
     *
     * @return {@code true} when metadata was applied; {@code false} for seat or offset mismatches
     */
    public static boolean managePassenger(
            ResourceLocation layoutId,
            Entity vehicle,
            Entity passenger,
            Vec3 customOffset
    ) {
        ToucanPassengerSeat seat = seatOf(vehicle, passenger);
        // The seat comes from the current list position, and the passenger is never moved.
        // Client-side calls are rejected; a non-null seat implies a non-null vehicle.
        if (seat == null || customOffset == null || !isFinite(customOffset)
                || vehicle.level().isClientSide || !supportsSeat(layoutId, vehicle, seat)) {
            return false;
        }
        setPassengerData(passenger, layoutId, customOffset);
        return true;
    }

    /**
     * Manages an already-mounted rider unless it already carries a layout.
     *
     * @param layoutId registered layout for the mounted seat; must not be {@code null}
     * @param vehicle owner of the seat; must not be {@code null}
     * @param passenger entity being registered; must not be {@code null}
     * @param customOffset offset to adopt when no previous layout is present
     *
     * @return {@code true} when the rider already had a layout or was managed by this call
     */
    public static boolean managePassengerIfAbsent(
            ResourceLocation layoutId,
            Entity vehicle,
            Entity passenger,
            Vec3 customOffset
    ) {
        // An existing layout wins, and customOffset is then ignored.
        return layoutOf(passenger) != null || managePassenger(layoutId, vehicle, passenger, customOffset);
    }

    /**
     * Updates only the persistent custom offset for an existing occupant.
     *
     * @param vehicle owner of the current seat; may be {@code null}
     * @param passenger managed entity being updated; may be {@code null}
     * @param customOffset replacement offset; must be finite
     *
     * @return {@code true} after a valid server-side metadata update
     */
    public static boolean setCustomOffset(Entity vehicle, Entity passenger, Vec3 customOffset) {
        ResourceLocation layoutId = layoutOf(passenger);
        ToucanPassengerSeat seat = seatOf(vehicle, passenger);
        // Requires an existing layout, and client-side calls are rejected. A non-null seat implies
        // a non-null vehicle before level() is read.
        if (layoutId == null || seat == null || customOffset == null || !isFinite(customOffset)
                || vehicle.level().isClientSide || !supportsSeat(layoutId, vehicle, seat)) {
            return false;
        }
        setPassengerData(passenger, layoutId, customOffset);
        return true;
    }

    /**
     * Returns the layout id stored on a managed passenger.
     *
     * @param passenger entity being queried; may be {@code null}
     *
     * @return layout id, or {@code null} for unmanaged entities
     */
    public static ResourceLocation layoutOf(Entity passenger) {
        // Entities not carrying ToucanPassengerData report no layout.
        return passenger instanceof ToucanPassengerData data ? data.toucanlib$passengerLayout() : null;
    }

    /**
     * Returns additive persistent offset currently stored on a managed passenger.
     *
     * @param passenger entity being queried; may be {@code null}
     *
     * @return stored custom offset, or zero for unmanaged passengers
     */
    public static Vec3 customOffsetOf(Entity passenger) {
        // The offset is reported only while a layout is set, so an offset left after clearing
        // reads as zero.
        return passenger instanceof ToucanPassengerData data && data.toucanlib$passengerLayout() != null
                ? data.toucanlib$passengerOffset()
                : Vec3.ZERO;
    }

    /**
     * Returns whether {@code passenger} is a valid managed occupant of {@code vehicle}.
     *
     * @param vehicle entity that should own the seat; may be {@code null}
     * @param passenger entity being queried; may be {@code null}
     *
     * @return {@code true} when metadata, mount state, and layout seat capacity agree
     */
    public static boolean managesPassenger(Entity vehicle, Entity passenger) {
        ResourceLocation layoutId = layoutOf(passenger);
        ToucanPassengerSeat seat = seatOf(vehicle, passenger);
        return layoutId != null && seat != null && supportsSeat(layoutId, vehicle, seat);
    }

    /**
     * Computes the riding offset for a managed passenger.
     *
     * <p>The resolved offset is base seat offset plus stored custom offset.</p>
     *
     * @param vehicle entity that should own the seat; may be {@code null}
     * @param passenger managed entity to compute from; may be {@code null}
     *
     * @return final position offset, or zero when the passenger is unmanaged or an offset is invalid
     */
    public static Vec3 resolvedOffset(Entity vehicle, Entity passenger) {
        ResourceLocation layoutId = layoutOf(passenger);
        ToucanPassengerSeat seat = seatOf(vehicle, passenger);
        ToucanPassengerLayout layout = ToucanPassengerLayouts.get(layoutId);
        if (layout == null || seat == null || !supportsSeat(layoutId, vehicle, seat)) {
            return Vec3.ZERO;
        }
        Vec3 base = layout.seatOffset(vehicle, passenger, seat);
        // A non-null layout means layoutOf found ToucanPassengerData, so this cast holds.
        Vec3 custom = ((ToucanPassengerData) passenger).toucanlib$passengerOffset();
        // For example, base (0, 1.2, 0) plus custom (0.5, 0, 0) gives (0.5, 1.2, 0). Any
        // non-finite component yields zero.
        return base == null || custom == null || !isFinite(base) || !isFinite(custom)
                ? Vec3.ZERO
                : base.add(custom);
    }

    /**
     * Remounts a rider from its snapshot. A null passenger counts as success, since there is
     * nothing to restore.
     */
    private static boolean restorePassenger(
            Entity vehicle,
            Entity passenger,
            ToucanPassengerSeat seat,
            PassengerSnapshot state
    ) {
        // A missing snapshot for a real passenger is reported as failure.
        if (passenger == null || state == null) {
            return passenger == null;
        }
        // tryMount refuses riders already mounted elsewhere, so this fails early.
        if (passenger.isPassenger()) {
            return false;
        }
        if (!tryMount(state.layoutId(), vehicle, passenger, seat, state.customOffset())) {
            state.restore(passenger);
            return false;
        }
        // The snapshot is reapplied after a successful mount to replay the layout-owned extra
        // state.
        state.restore(passenger);
        return true;
    }

    /**
     * Short-circuit order matters: layout.canMount runs only after the null, side, level, capacity
     * and layout checks pass. Liveness, identity and not-already-riding are checked after it.
     */
    private static boolean isValidMountRequest(
            ResourceLocation layoutId,
            Entity vehicle,
            Entity passenger,
            ToucanPassengerSeat seat,
            Vec3 customOffset
    ) {
        ToucanPassengerLayout layout = ToucanPassengerLayouts.get(layoutId);
        return vehicle != null && passenger != null && seat != null && customOffset != null && isFinite(customOffset)
                && !vehicle.level().isClientSide
                && vehicle.level() == passenger.level()
                && supportsSeat(layoutId, vehicle, seat)
                && layout != null
                && layout.canMount(vehicle, passenger)
                && vehicle.isAlive()
                && passenger.isAlive()
                && passenger != vehicle
                && !passenger.isPassenger();
    }

    private static int clampedCapacity(ToucanPassengerLayout layout, Entity vehicle) {
        // For example, a layout reporting 5 yields 2, and one reporting -1 yields 0.
        return Math.clamp(layout.seatCapacity(vehicle), 0, ToucanPassengerSeat.values().length);
    }

    private static boolean isFinite(Vec3 value) {
        // Rejects NaN and both infinities in any component.
        return Double.isFinite(value.x) && Double.isFinite(value.y) && Double.isFinite(value.z);
    }

    /**
     * Throws ClassCastException for entities not carrying ToucanPassengerData.
     */
    private static void setPassengerData(Entity passenger, ResourceLocation layoutId, Vec3 customOffset) {
        ((ToucanPassengerData) passenger).toucanlib$setPassengerData(layoutId, customOffset);
    }

    /**
     * Rollback state: layout id, offset, and layout-owned extra state.
     */
    private record PassengerSnapshot(
            ResourceLocation layoutId,
            Vec3 customOffset,
            ToucanPassengerLayout.PassengerState layoutState) {

        private static PassengerSnapshot capture(Entity passenger, ResourceLocation fallbackLayout) {
            ResourceLocation existingLayout = ToucanPassengerApi.layoutOf(passenger);
            // The fallback only chooses which layout captures extra state and what restore writes.
            // The offset stays zero unless a layout was already set.
            ResourceLocation effectiveLayout = existingLayout != null ? existingLayout : fallbackLayout;
            Vec3 offset = passenger instanceof ToucanPassengerData data && existingLayout != null
                    ? data.toucanlib$passengerOffset()
                    : Vec3.ZERO;
            ToucanPassengerLayout layout = ToucanPassengerLayouts.get(effectiveLayout);
            ToucanPassengerLayout.PassengerState extra = layout == null
                    ? ToucanPassengerLayout.PassengerState.NONE
                    : layout.capturePassengerState(passenger);
            return new PassengerSnapshot(effectiveLayout, offset, extra);
        }

        private void restore(Entity passenger) {
            // A null layout means the entity was unmanaged, so restore clears the data instead of
            // writing it.
            if (layoutId == null) {
                ((ToucanPassengerData) passenger).toucanlib$clearPassengerData();
            } else {
                setPassengerData(passenger, layoutId, customOffset);
            }
            // Extra state is replayed after the id and offset are written.
            layoutState.restore(passenger);
        }
    }
}

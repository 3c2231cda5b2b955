/*
 * Drives the passenger API through registered seat layouts: mounting into driver and passenger
 * seats, refusals that must leave no state behind, taking the driver seat with rollback, managing
 * riders mounted by other means, placing riders by layout offsets, and saving rider data to entity
 * NBT. The static block registers two layouts once: Bench, with a fixed capacity and fixed
 * offsets, and Picky, whose canMount defers to the mutable pickyRule. pickyRule is static state
 * shared by every test, so each test that changes it sets it back to always-allow before it ends.
 */
package com.ixdeto.toucanlib.riding;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.BiPredicate;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class ToucanPassengerApiTest {
    private static final ResourceLocation BENCH = ResourceLocation.parse("test:bench");
    private static final ResourceLocation PICKY = ResourceLocation.parse("test:picky");
    /**
     * Custom offset that is added to a seat's layout offset, as resolvedOffset shows below.
     */
    private static final Vec3 OFFSET = new Vec3(0.25D, 0.0D, 0.0D);
    /**
     * Mount rule consulted by Picky; tests replace it to accept or refuse chosen mounts.
     */
    private static BiPredicate<Entity, Entity> pickyRule = (vehicle, passenger) -> true;

    /** Two seats: the driver 1 block to the side, the passenger 1 block behind, both half a block up. */
    private record Bench(int capacity) implements ToucanPassengerLayout {
        @Override
        public int seatCapacity(Entity vehicle) {
            return capacity;
        }

        @Override
        public Vec3 seatOffset(Entity vehicle, Entity passenger, ToucanPassengerSeat seat) {
            return seat == ToucanPassengerSeat.DRIVER ? new Vec3(1.0D, 0.5D, 0.0D) : new Vec3(0.0D, 0.5D, -1.0D);
        }
    }

    /**
     * Claims five seats, yet the API reports two for it, and only allows a mount when pickyRule
     * does.
     */
    private static final class Picky implements ToucanPassengerLayout {
        @Override
        public int seatCapacity(Entity vehicle) {
            return 5;
        }

        @Override
        public Vec3 seatOffset(Entity vehicle, Entity passenger, ToucanPassengerSeat seat) {
            return Vec3.ZERO;
        }

        @Override
        public boolean canMount(Entity vehicle, Entity passenger) {
            return pickyRule.test(vehicle, passenger);
        }
    }

    static {
        ToucanPassengerLayouts.register(BENCH, new Bench(2));
        ToucanPassengerLayouts.register(PICKY, new Picky());
    }

    /**
     * A 1 by 1 entity in the given level; the level decides whether it counts as server or client
     * side.
     */
    private static Entity entity(Level level) {
        return new Entity(EntityDimensions.scalable(1.0F, 1.0F), level);
    }

    @Test
    void layoutsKeepTheFirstOfTheSameClassAndRejectAnotherClass() {
        // Registering the same id again with the same class keeps the first instance, so capacity
        // stays 2; a different class throws, and a null id looks up to null.
        ToucanPassengerLayout first = ToucanPassengerLayouts.get(BENCH);
        ToucanPassengerLayouts.register(BENCH, new Bench(1));
        assertSame(first, ToucanPassengerLayouts.get(BENCH));
        assertThrows(IllegalStateException.class, () -> ToucanPassengerLayouts.register(BENCH, new Picky()));
        assertNull(ToucanPassengerLayouts.get(null));
    }

    @Test
    void mountFillsSeatsInOrderAndAnswersSeatQueries() {
        ServerLevel level = new ServerLevel();
        Entity vehicle = entity(level);
        Entity driver = entity(level);
        Entity passenger = entity(level);
        // Mounting straight into the passenger seat of an empty vehicle is refused.
        assertFalse(ToucanPassengerApi.tryMount(BENCH, vehicle, passenger, ToucanPassengerSeat.PASSENGER));
        // tryMountAvailable takes the first free seat: the driver seat, then the passenger seat,
        // after which a third rider finds none.
        assertTrue(ToucanPassengerApi.tryMountAvailable(BENCH, vehicle, driver));
        assertTrue(ToucanPassengerApi.tryMountAvailable(BENCH, vehicle, passenger, Vec3.ZERO, OFFSET));
        assertFalse(ToucanPassengerApi.tryMountAvailable(BENCH, vehicle, entity(level)));
        assertEquals(List.of(driver, passenger), vehicle.getPassengers());
        assertEquals(2, ToucanPassengerApi.seatCapacity(BENCH, vehicle));
        // Picky's claimed five seats are capped at two, and an unregistered id reports zero.
        assertEquals(2, ToucanPassengerApi.seatCapacity(PICKY, vehicle));
        assertEquals(0, ToucanPassengerApi.seatCapacity(ResourceLocation.parse("test:none"), vehicle));
        assertFalse(ToucanPassengerApi.isSeatAvailable(BENCH, vehicle, ToucanPassengerSeat.PASSENGER));
        assertEquals(ToucanPassengerSeat.PASSENGER, ToucanPassengerApi.seatOf(vehicle, passenger));
        assertSame(driver, ToucanPassengerApi.occupant(vehicle, ToucanPassengerSeat.DRIVER));
        assertEquals(BENCH, ToucanPassengerApi.layoutOf(passenger));
        assertEquals(OFFSET, ToucanPassengerApi.customOffsetOf(passenger));
        assertTrue(ToucanPassengerApi.managesPassenger(vehicle, passenger));
        // Mounting marks the passenger's synced entity data dirty.
        assertTrue(passenger.getEntityData().isDirty());
        // The passenger seat's layout offset (0, 0.5, -1) plus the custom offset (0.25, 0, 0)
        // gives (0.25, 0.5, -1).
        assertEquals(new Vec3(0.25D, 0.5D, -1.0D), ToucanPassengerApi.resolvedOffset(vehicle, passenger));
    }

    @Test
    void refusedMountsChangeNothing() {
        ServerLevel level = new ServerLevel();
        Entity vehicle = entity(level);
        Entity rider = entity(level);
        Entity dead = entity(level);
        dead.discard();
        Entity elsewhere = entity(new ServerLevel());
        // A level built with true is treated as client side, and mounts on it are refused.
        Entity clientVehicle = entity(new Level(true));
        Entity otherVehicle = entity(level);
        // Refuses every startRiding, so the API's own mount call fails after its checks pass.
        Entity refusing = new Entity(EntityDimensions.scalable(1.0F, 1.0F), level) {
            @Override
            public boolean startRiding(Entity target, boolean force) {
                return false;
            }
        };
        // Picky now refuses every mount.
        pickyRule = (target, passenger) -> false;
        // Refused in turn: a client-side vehicle, a rider in another level, a discarded rider, a
        // vehicle riding itself, a layout rule refusal, a NaN custom offset, and a rider whose
        // startRiding fails.
        assertFalse(ToucanPassengerApi.tryMount(BENCH, clientVehicle, entity(clientVehicle.level()), ToucanPassengerSeat.DRIVER));
        assertFalse(ToucanPassengerApi.tryMount(BENCH, vehicle, elsewhere, ToucanPassengerSeat.DRIVER));
        assertFalse(ToucanPassengerApi.tryMount(BENCH, vehicle, dead, ToucanPassengerSeat.DRIVER));
        assertFalse(ToucanPassengerApi.tryMount(BENCH, vehicle, vehicle, ToucanPassengerSeat.DRIVER));
        assertFalse(ToucanPassengerApi.tryMount(PICKY, vehicle, rider, ToucanPassengerSeat.DRIVER));
        assertFalse(ToucanPassengerApi.tryMount(BENCH, vehicle, rider, ToucanPassengerSeat.DRIVER, new Vec3(Double.NaN, 0, 0)));
        assertFalse(ToucanPassengerApi.tryMount(BENCH, otherVehicle, refusing, ToucanPassengerSeat.DRIVER));
        pickyRule = (target, passenger) -> true;
        // rider now drives otherVehicle, so it cannot also mount vehicle.
        assertTrue(ToucanPassengerApi.tryMount(BENCH, otherVehicle, rider, ToucanPassengerSeat.DRIVER));
        assertFalse(ToucanPassengerApi.tryMount(BENCH, vehicle, rider, ToucanPassengerSeat.DRIVER));
        assertEquals(List.of(), vehicle.getPassengers());
        // None of the refused entities, the vehicle included, carries layout data afterwards.
        for (Entity entity : List.of(dead, elsewhere, vehicle, refusing)) {
            assertNull(ToucanPassengerApi.layoutOf(entity));
        }
    }

    @Test
    void takingTheDriverSeatMovesTheDriverBackAndDismountsTheSecondRider() {
        ServerLevel level = new ServerLevel();
        Entity vehicle = entity(level);
        Entity driver = entity(level);
        Entity second = entity(level);
        Entity taker = entity(level);
        ToucanPassengerApi.tryMount(BENCH, vehicle, driver, ToucanPassengerSeat.DRIVER, OFFSET);
        ToucanPassengerApi.tryMount(BENCH, vehicle, second, ToucanPassengerSeat.PASSENGER);
        // The taker becomes the first passenger, the old driver moves to the passenger seat and
        // keeps its custom offset, and the old passenger is dismounted with its layout data
        // cleared.
        assertTrue(ToucanPassengerApi.tryTakeDriverSeat(BENCH, vehicle, taker));
        assertEquals(List.of(taker, driver), vehicle.getPassengers());
        assertEquals(OFFSET, ToucanPassengerApi.customOffsetOf(driver));
        assertFalse(second.isPassenger());
        assertNull(ToucanPassengerApi.layoutOf(second));
        // Taking the seat one already holds succeeds again.
        assertTrue(ToucanPassengerApi.tryTakeDriverSeat(BENCH, vehicle, taker));
        Entity empty = entity(level);
        // On an empty vehicle, taking the driver seat works as a plain mount.
        assertTrue(ToucanPassengerApi.tryTakeDriverSeat(BENCH, empty, second));
        assertSame(second, ToucanPassengerApi.occupant(empty, ToucanPassengerSeat.DRIVER));
    }

    @Test
    void takingTheDriverSeatIsUndoneWhenTheOldDriverCannotMoveBack() {
        ServerLevel level = new ServerLevel();
        Entity vehicle = entity(level);
        Entity driver = entity(level);
        Entity second = entity(level);
        Entity taker = entity(level);
        ToucanPassengerApi.tryMount(PICKY, vehicle, driver, ToucanPassengerSeat.DRIVER, OFFSET);
        ToucanPassengerApi.tryMount(PICKY, vehicle, second, ToucanPassengerSeat.PASSENGER);
        // Picky now refuses only the old driver, and only while the taker is aboard, so moving the
        // old driver back fails partway through the swap.
        pickyRule = (target, passenger) -> passenger != driver || !target.getPassengers().contains(taker);
        assertFalse(ToucanPassengerApi.tryTakeDriverSeat(PICKY, vehicle, taker));
        pickyRule = (target, passenger) -> true;
        // The swap is rolled back: original order, the driver's offset and the second rider's
        // layout survive, and the taker neither rides nor carries data.
        assertEquals(List.of(driver, second), vehicle.getPassengers());
        assertEquals(OFFSET, ToucanPassengerApi.customOffsetOf(driver));
        assertEquals(PICKY, ToucanPassengerApi.layoutOf(second));
        assertFalse(taker.isPassenger());
        assertNull(ToucanPassengerApi.layoutOf(taker));
    }

    @Test
    void dismountAndManageOnlyTouchMountedRiders() {
        ServerLevel level = new ServerLevel();
        Entity vehicle = entity(level);
        Entity rider = entity(level);
        // A forced vanilla mount bypasses the API, so the rider has no layout data yet and cannot
        // take a custom offset.
        rider.startRiding(vehicle, true);
        assertFalse(ToucanPassengerApi.setCustomOffset(vehicle, rider, OFFSET));
        // managePassengerIfAbsent attaches BENCH; the second call still returns true but leaves
        // BENCH in place.
        assertTrue(ToucanPassengerApi.managePassengerIfAbsent(BENCH, vehicle, rider, OFFSET));
        assertTrue(ToucanPassengerApi.managePassengerIfAbsent(PICKY, vehicle, rider, Vec3.ZERO));
        assertEquals(BENCH, ToucanPassengerApi.layoutOf(rider));
        // A non-finite offset is refused, while zero is accepted.
        assertFalse(ToucanPassengerApi.setCustomOffset(vehicle, rider, new Vec3(0, Double.POSITIVE_INFINITY, 0)));
        assertTrue(ToucanPassengerApi.setCustomOffset(vehicle, rider, Vec3.ZERO));
        assertEquals(Vec3.ZERO, ToucanPassengerApi.customOffsetOf(rider));
        // managePassenger refuses an entity that is not riding the vehicle.
        assertFalse(ToucanPassengerApi.managePassenger(BENCH, vehicle, entity(level), OFFSET));
        assertTrue(ToucanPassengerApi.tryDismount(vehicle, rider));
        // A second dismount fails because the rider is already off.
        assertFalse(ToucanPassengerApi.tryDismount(vehicle, rider));

        // On a client level, managing, offsetting and dismounting are all refused, even after data
        // is written directly through ToucanPassengerData. Unlike the server case below,
        // stopRiding here leaves the data in place.
        Level client = new Level(true);
        Entity clientVehicle = entity(client);
        Entity clientRider = entity(client);
        clientRider.startRiding(clientVehicle, true);
        assertFalse(ToucanPassengerApi.managePassenger(BENCH, clientVehicle, clientRider, OFFSET));
        ((ToucanPassengerData) clientRider).toucanlib$setPassengerData(BENCH, OFFSET);
        assertFalse(ToucanPassengerApi.setCustomOffset(clientVehicle, clientRider, Vec3.ZERO));
        assertFalse(ToucanPassengerApi.tryDismount(clientVehicle, clientRider));
        clientRider.stopRiding();
        assertEquals(BENCH, ToucanPassengerApi.layoutOf(clientRider));
    }

    @Test
    void vehiclePlacesRidersAtTheMirroredTurnedOffset() {
        ServerLevel level = new ServerLevel();
        Entity vehicle = entity(level);
        Entity driver = entity(level);
        Entity plain = entity(level);
        vehicle.setPos(new Vec3(10.0D, 64.0D, 10.0D));
        vehicle.setYRot(90.0F);
        ToucanPassengerApi.tryMount(BENCH, vehicle, driver, ToucanPassengerSeat.DRIVER);
        plain.startRiding(vehicle, true);
        // The plain rider sits at the vehicle's attach point (10, 65, 10). The driver adds the
        // offset (1, 0.5, 0) turned by the 90 degree yaw, which maps +x to -z, so it lands at (10,
        // 65.5, 9).
        vehicle.getPassengers().forEach(vehicle::positionRider);
        assertEquals(10.0D, driver.position().x, 1.0E-6D);
        assertEquals(65.5D, driver.position().y, 1.0E-6D);
        assertEquals(9.0D, driver.position().z, 1.0E-6D);
        assertEquals(new Vec3(10.0D, 65.0D, 10.0D), plain.position());
    }

    @Test
    void riderDataIsSavedLoadedAndClearedWhenMalformed() {
        ServerLevel level = new ServerLevel();
        Entity vehicle = entity(level);
        Entity rider = entity(level);
        ToucanPassengerApi.tryMount(BENCH, vehicle, rider, ToucanPassengerSeat.DRIVER, OFFSET);
        // The layout id and custom offset are saved under the ToucanLibPassenger compound.
        CompoundTag saved = rider.saveWithoutId(new CompoundTag());
        assertEquals("test:bench", saved.getCompound("ToucanLibPassenger").getString("Layout"));
        Entity loaded = entity(level);
        loaded.load(saved);
        assertEquals(BENCH, ToucanPassengerApi.layoutOf(loaded));
        assertEquals(OFFSET, ToucanPassengerApi.customOffsetOf(loaded));
        // An entity without layout data writes no such compound.
        assertFalse(entity(level).saveWithoutId(new CompoundTag()).contains("ToucanLibPassenger"));

        // A NaN offset, an unparsable layout id, or a string in place of the compound each clear
        // the data loaded earlier rather than keep it.
        saved.getCompound("ToucanLibPassenger").putDouble("OffsetY", Double.NaN);
        loaded.load(saved);
        assertNull(ToucanPassengerApi.layoutOf(loaded));
        saved.getCompound("ToucanLibPassenger").putDouble("OffsetY", 0.0D);
        saved.getCompound("ToucanLibPassenger").putString("Layout", "Not A Layout!");
        loaded.load(saved);
        assertNull(ToucanPassengerApi.layoutOf(loaded));
        saved.putString("ToucanLibPassenger", "test:bench");
        loaded.load(saved);
        assertNull(ToucanPassengerApi.layoutOf(loaded));

        // On the server, stopRiding clears the layout and resets the custom offset to zero.
        rider.stopRiding();
        assertNull(ToucanPassengerApi.layoutOf(rider));
        assertEquals(Vec3.ZERO, ToucanPassengerApi.customOffsetOf(rider));
    }
}

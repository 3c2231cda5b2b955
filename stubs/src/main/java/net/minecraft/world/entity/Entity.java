// Stand-in for the game (Minecraft 1.21.1), not the real class: only what the library calls.
package net.minecraft.world.entity;

import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private final int id = ENTITY_COUNTER.incrementAndGet();
    private final Level level;
    private final EntityDimensions dimensions;
    protected final SynchedEntityData entityData;
    private UUID uuid = UUID.randomUUID();
    /** Not final: the library's accessor mixin assigns it. */
    private ImmutableList<Entity> passengers = ImmutableList.of();
    private Entity vehicle;
    private Vec3 position = Vec3.ZERO;
    public double xo;
    public double yo;
    public double zo;
    private float yRot;
    private boolean removed;

    public Entity(EntityDimensions dimensions, Level level) {
        this.dimensions = dimensions;
        this.level = level;
        // No data is defined here, so any get or set on entityData throws; the game defines its
        // flags and calls defineSynchedData on the builder first.
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        this.entityData = builder.build();
    }

    public Level level() {
        return level;
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public SynchedEntityData getEntityData() {
        return entityData;
    }

    public boolean isAlive() {
        return !removed;
    }

    public void discard() {
        removed = true;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public Vec3 position() {
        return position;
    }

    public void setPos(Vec3 position) {
        this.position = position;
    }

    /** The position between the previous (xo, yo, zo) and the current one. */
    public Vec3 getPosition(float partialTick) {
        return new Vec3(Mth.lerp(partialTick, xo, position.x), Mth.lerp(partialTick, yo, position.y),
                Mth.lerp(partialTick, zo, position.z));
    }

    public float getBbHeight() {
        return dimensions.height();
    }

    public boolean mayInteract(Level level, BlockPos pos) {
        return true;
    }

    public List<Entity> getPassengers() {
        return passengers;
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    /** Appends this entity to the vehicle's riders, leaving any vehicle it rode before. */
    public boolean startRiding(Entity vehicle, boolean force) {
        // force is ignored, and only self and same-vehicle riding are refused; the game also
        // refuses cycles and, unless forced, riders or vehicles that cannot ride or accept.
        if (vehicle == this || vehicle == this.vehicle) {
            return false;
        }
        if (isPassenger()) {
            stopRiding();
        }
        this.vehicle = vehicle;
        vehicle.passengers = ImmutableList.<Entity>builder().addAll(vehicle.passengers).add(this).build();
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) {
            Entity old = vehicle;
            vehicle = null;
            old.passengers = ImmutableList.copyOf(old.passengers.stream().filter(rider -> rider != this).toList());
        }
    }

    /** Places the rider at this entity's position plus its passenger attachment point. */
    public void positionRider(Entity passenger) {
        passenger.setPos(position.add(getPassengerAttachmentPoint(passenger, dimensions, 1.0F)));
    }

    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float partialTick) {
        return new Vec3(0.0D, dimensions.height(), 0.0D);
    }

    public CompoundTag saveWithoutId(CompoundTag tag) {
        // The game saves position as a "Pos" list, rotation as "Rotation" and UUID as an int
        // array, not these keys.
        tag.putDouble("PosX", position.x);
        tag.putDouble("PosY", position.y);
        tag.putDouble("PosZ", position.z);
        tag.putFloat("Yaw", yRot);
        tag.putString("UUID", uuid.toString());
        return tag;
    }

    public void load(CompoundTag tag) {
        position = new Vec3(tag.getDouble("PosX"), tag.getDouble("PosY"), tag.getDouble("PosZ"));
        yRot = tag.getFloat("Yaw");
        if (!tag.getString("UUID").isEmpty()) {
            uuid = UUID.fromString(tag.getString("UUID"));
        }
    }
}

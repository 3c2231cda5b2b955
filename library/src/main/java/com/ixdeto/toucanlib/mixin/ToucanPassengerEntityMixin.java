/*
 * Adds a passenger layout id and a local offset to every entity as synced entity data, saves them
 * under one compound in the entity's NBT, and applies the offset to passenger attachment points.
 * The constructor redirect defines both fields before the data is built, and the getters and
 * setters depend on that. Saving writes nothing when no layout is set. Loading clears first and
 * restores only a parseable id with finite offsets. The server clears the data after a dismount,
 * and the attachment hook adds the offset from ToucanPassengerApi in world space.
 */
package com.ixdeto.toucanlib.mixin;

import com.ixdeto.toucanlib.riding.ToucanPassengerApi;
import com.ixdeto.toucanlib.riding.ToucanPassengerData;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Synced, persistent implementation of {@link ToucanPassengerData}.
 * <p>
 * The passenger layout and offset are defined as extra synced entity data by
 * redirecting the builder call in the {@link Entity} constructor.
 */
@Mixin(Entity.class)
public abstract class ToucanPassengerEntityMixin implements ToucanPassengerData {
    /**
     * Saved NBT uses Layout and OffsetX/Y/Z under this key, unlike the X/Y/Z keys in the synced
     * offset tag.
     */
    @Unique private static final String TOUCANLIB$PASSENGER_DATA_TAG = "ToucanLibPassenger";
    /**
     * An empty string is the synced encoding for no layout.
     */
    @Unique private static final EntityDataAccessor<String> TOUCANLIB$PASSENGER_LAYOUT =
        SynchedEntityData.defineId(Entity.class, EntityDataSerializers.STRING);
    /**
     * The offset is synced as a compound holding doubles X, Y and Z; a missing key reads as 0.
     */
    @Unique private static final EntityDataAccessor<CompoundTag> TOUCANLIB$PASSENGER_OFFSET =
        SynchedEntityData.defineId(Entity.class, EntityDataSerializers.COMPOUND_TAG);

    /** Define the passenger fields just before vanilla builds the entity data. */
    @Redirect(
        method = "<init>",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/network/syncher/SynchedEntityData$Builder;build()"
                + "Lnet/minecraft/network/syncher/SynchedEntityData;"
        )
    )
    private SynchedEntityData toucanlib$buildPassengerData(SynchedEntityData.Builder builder) {
        // These defaults give a fresh entity no layout and, because the empty compound reads back
        // as zeros, a zero offset.
        builder.define(TOUCANLIB$PASSENGER_LAYOUT, "");
        builder.define(TOUCANLIB$PASSENGER_OFFSET, new CompoundTag());
        return builder.build();
    }

    @Override
    public ResourceLocation toucanlib$passengerLayout() {
        String value = this.self().getEntityData().get(TOUCANLIB$PASSENGER_LAYOUT);
        // tryParse yields null for an unparseable string, so callers see null for both unset and
        // malformed values.
        return value.isEmpty() ? null : ResourceLocation.tryParse(value);
    }

    @Override
    public Vec3 toucanlib$passengerOffset() {
        CompoundTag value = this.self().getEntityData().get(TOUCANLIB$PASSENGER_OFFSET);
        return new Vec3(value.getDouble("X"), value.getDouble("Y"), value.getDouble("Z"));
    }

    @Override
    public void toucanlib$setPassengerData(ResourceLocation layoutId, Vec3 offset) {
        // layoutId must be non-null; the getter parses back its string form.
        this.self().getEntityData().set(TOUCANLIB$PASSENGER_LAYOUT, layoutId.toString());
        CompoundTag encoded = new CompoundTag();
        encoded.putDouble("X", offset.x);
        encoded.putDouble("Y", offset.y);
        encoded.putDouble("Z", offset.z);
        this.self().getEntityData().set(TOUCANLIB$PASSENGER_OFFSET, encoded);
    }

    @Override
    public void toucanlib$clearPassengerData() {
        // Resetting to the constructor defaults makes the getters return null and a zero offset.
        this.self().getEntityData().set(TOUCANLIB$PASSENGER_LAYOUT, "");
        this.self().getEntityData().set(TOUCANLIB$PASSENGER_OFFSET, new CompoundTag());
    }

    @Inject(method = "saveWithoutId", at = @At("RETURN"))
    private void toucanlib$savePassengerData(CompoundTag tag, CallbackInfoReturnable<CompoundTag> cir) {
        ResourceLocation layoutId = this.toucanlib$passengerLayout();
        // Entities without a layout add no key, so their saved NBT is unchanged.
        if (layoutId == null) {
            return;
        }
        Vec3 offset = this.toucanlib$passengerOffset();
        CompoundTag encoded = new CompoundTag();
        encoded.putString("Layout", layoutId.toString());
        encoded.putDouble("OffsetX", offset.x);
        encoded.putDouble("OffsetY", offset.y);
        encoded.putDouble("OffsetZ", offset.z);
        tag.put(TOUCANLIB$PASSENGER_DATA_TAG, encoded);
    }

    @Inject(method = "load", at = @At("TAIL"))
    private void toucanlib$loadPassengerData(CompoundTag tag, CallbackInfo ci) {
        // Clear first so missing or malformed NBT leaves no stale passenger data.
        this.toucanlib$clearPassengerData();
        // Any tag type other than a compound under this key is treated as absent.
        if (!tag.contains(TOUCANLIB$PASSENGER_DATA_TAG, Tag.TAG_COMPOUND)) {
            return;
        }
        CompoundTag encoded = tag.getCompound(TOUCANLIB$PASSENGER_DATA_TAG);
        ResourceLocation layoutId = ResourceLocation.tryParse(encoded.getString("Layout"));
        Vec3 offset = new Vec3(
            encoded.getDouble("OffsetX"),
            encoded.getDouble("OffsetY"),
            encoded.getDouble("OffsetZ")
        );
        // A missing offset key reads as 0 and is accepted. An unparseable id or a non-finite
        // component leaves the cleared state.
        if (layoutId != null
            && Double.isFinite(offset.x)
            && Double.isFinite(offset.y)
            && Double.isFinite(offset.z)) {
            this.toucanlib$setPassengerData(layoutId, offset);
        }
    }

    @Inject(method = "stopRiding", at = @At("RETURN"))
    private void toucanlib$clearPassengerDataAfterDismount(CallbackInfo ci) {
        // The server drops the data once the entity no longer rides anything.
        Entity self = this.self();
        // Runs only on the server and only once the entity has stopped riding. The cleared synced
        // values then reach clients.
        if (!self.level().isClientSide && !self.isPassenger()) {
            this.toucanlib$clearPassengerData();
        }
    }

    @Inject(method = "getPassengerAttachmentPoint", at = @At("RETURN"), cancellable = true)
    private void toucanlib$applyPassengerOffset(
        Entity passenger,
        EntityDimensions dimensions,
        float partialTick,
        CallbackInfoReturnable<Vec3> cir
    ) {
        Entity vehicle = this.self();
        Vec3 layoutOffset = ToucanPassengerApi.resolvedOffset(vehicle, passenger);
        // A zero offset returns early and leaves vanilla's attachment point untouched.
        if (layoutOffset.equals(Vec3.ZERO)) {
            return;
        }
        // Mirror the local X axis, then rotate by the vehicle's yaw into world space.
        Vec3 offset = new Vec3(-layoutOffset.x, layoutOffset.y, layoutOffset.z)
            .yRot(-vehicle.getYRot() * Mth.DEG_TO_RAD);
        // The rotated offset is added to vanilla's result; at yaw 0, a layout offset of (1, 0, 2)
        // adds (-1, 0, 2).
        cir.setReturnValue(cir.getReturnValue().add(offset));
    }

    /**
     * The cast through Object lets the mixin treat itself as the Entity it is applied to.
     */
    @Unique private Entity self() {
        return (Entity) (Object) this;
    }
}

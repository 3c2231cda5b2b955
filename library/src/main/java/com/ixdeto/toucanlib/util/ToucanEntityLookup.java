package com.ixdeto.toucanlib.util;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** Typed entity lookup helpers. */
public final class ToucanEntityLookup {
    private ToucanEntityLookup() {
    }

    /** Look up an entity by network id; null when absent or of another type. */
    public static <T extends Entity> T byId(Level level, int entityId, Class<T> entityType) {
        if (level == null || entityType == null) {
            return null;
        }
        Entity entity = level.getEntity(entityId);
        // isInstance is false for null, so an absent id and a wrong type both give null.
        return entityType.isInstance(entity) ? entityType.cast(entity) : null;
    }

    /** Look up by client-safe id and reject stale ids that now point at a different UUID. */
    public static <T extends Entity> T byIdAndUuid(
        Level level,
        int entityId,
        UUID entityUuid,
        Class<T> entityType
    ) {
        // Network ids can be reused by a later entity, so the UUID must also match, or the result
        // is null.
        if (entityUuid == null) {
            return null;
        }
        T entity = byId(level, entityId, entityType);
        return entity != null && entityUuid.equals(entity.getUUID()) ? entity : null;
    }

    /** Server-side exact lookup by UUID. */
    public static <T extends Entity> T byUuid(
        ServerLevel level,
        UUID entityUuid,
        Class<T> entityType
    ) {
        if (level == null || entityUuid == null || entityType == null) {
            return null;
        }
        Entity entity = level.getEntity(entityUuid);
        return entityType.isInstance(entity) ? entityType.cast(entity) : null;
    }
}

// Stand-in for the game (Minecraft 1.21.1), not the real class: only what the library calls.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/** An entity's synced values, defined once through a Builder while the entity is constructed. */
public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ID_COUNTS = new HashMap<>();
    private final Map<Integer, Object> items;
    private boolean dirty;

    private SynchedEntityData(Map<Integer, Object> items) {
        this.items = items;
    }

    public static synchronized <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
        // Ids count per exact class from 0; the game's defineId continues after the superclasses'
        // ids, so ids can clash here.
        int id = ID_COUNTS.merge(owner, 1, Integer::sum) - 1;
        return new EntityDataAccessor<>(id, serializer);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) {
        return (T) item(accessor);
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        if (!Objects.equals(item(accessor), value)) {
            items.put(accessor.id(), accessor.serializer().copy(value));
            dirty = true;
        }
    }

    public boolean isDirty() {
        return dirty;
    }

    private Object item(EntityDataAccessor<?> accessor) {
        if (!items.containsKey(accessor.id())) {
            throw new IllegalArgumentException("Unknown data item " + accessor.id());
        }
        return items.get(accessor.id());
    }

    public static class Builder {
        private final Map<Integer, Object> items = new HashMap<>();

        /**
         * The holder is ignored.
         */
        public Builder(Object holder) {
        }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            if (items.putIfAbsent(accessor.id(), value) != null) {
                throw new IllegalArgumentException("Duplicate id value for " + accessor.id());
            }
            return this;
        }

        public SynchedEntityData build() {
            return new SynchedEntityData(items);
        }
    }
}

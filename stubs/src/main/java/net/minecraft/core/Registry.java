// Stand-in for the game (Minecraft 1.21.1), not the real class: only what the library calls.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** Values registered under ids: a registered value is held by reference, any other directly. */
public interface Registry<T> {
    Holder<T> wrapAsHolder(T value);

    static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceLocation id, T value) {
        return ((Mapped<T>) registry).register(id, value);
    }

    final class Mapped<T> implements Registry<T> {
        private final Map<T, Holder.Reference<T>> references = new IdentityHashMap<>();

        private Holder.Reference<T> register(ResourceLocation id, T value) {
            Holder.Reference<T> reference = new Holder.Reference<>(id, value);
            references.put(value, reference);
            return reference;
        }

        @Override
        public Holder<T> wrapAsHolder(T value) {
            Holder.Reference<T> reference = references.get(value);
            return reference != null ? reference : Holder.direct(value);
        }
    }
}

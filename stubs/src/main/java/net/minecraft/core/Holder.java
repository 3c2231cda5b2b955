// Stand-in for the game (Minecraft 1.21.1), not the real class: only what the library calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

public interface Holder<T> {
    T value();

    static <T> Holder<T> direct(T value) {
        return new Direct<>(value);
    }

    record Direct<T>(T value) implements Holder<T> {
    }

    /** A value registered under an id. */
    record Reference<T>(ResourceLocation id, T value) implements Holder<T> {
    }
}

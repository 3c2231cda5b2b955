// Stand-in for the game (Minecraft 1.21.1), not the real class: only what the library calls.
package net.minecraft.network.syncher;

/** How a synced value is copied when it is stored. */
@FunctionalInterface
public interface EntityDataSerializer<T> {
    T copy(T value);
}

// Stand-in for the game (Minecraft 1.21.1), not the real class: only what the library calls.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}

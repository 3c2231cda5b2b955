// Stand-in for the game (Minecraft 1.21.1), not the real class: only what the library calls.
package net.minecraft.world.level.block.state;

/** One state of a block; states are shared, so identity is equality. */
public final class BlockState {
}

// Stand-in for the game (Minecraft 1.21.1), not the real class: only what the library calls.
package net.minecraft.util;

import java.util.Random;

/** Seeded source of random numbers. */
@FunctionalInterface
public interface RandomSource {
    int nextInt(int bound);

    static RandomSource create(long seed) {
        return new Random(seed)::nextInt;
    }
}

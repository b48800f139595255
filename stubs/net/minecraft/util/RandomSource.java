// Stand-in for Minecraft's RandomSource (not the game's code): a seeded java.util.Random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    boolean nextBoolean();

    long nextLong();

    int nextInt(int bound);

    static RandomSource create(long seed) { return new Seeded(seed); }

    // java.util.Random already has every method above.
    final class Seeded extends Random implements RandomSource {
        Seeded(long seed) {
            super(seed);
        }
    }
}

// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.util;

import java.util.Random;

/** A source of random numbers, backed here by java.util.Random. */
public interface RandomSource {
    static RandomSource create() { return create(new Random().nextLong()); }

    /**
     * Backed by java.util.Random, so use from two threads at once goes unnoticed here, unlike the
     * game's source, which throws when it detects this.
     */
    static RandomSource create(long seed) {
        Random random = new Random(seed);
        return new RandomSource() {
            @Override public RandomSource fork() { return create(random.nextLong()); }
            @Override public void setSeed(long s) { random.setSeed(s); }
            @Override public int nextInt() { return random.nextInt(); }
            @Override public int nextInt(int bound) { return random.nextInt(bound); }
            @Override public long nextLong() { return random.nextLong(); }
            @Override public boolean nextBoolean() { return random.nextBoolean(); }
            @Override public float nextFloat() { return random.nextFloat(); }
            @Override public double nextDouble() { return random.nextDouble(); }
            @Override public double nextGaussian() { return random.nextGaussian(); }
        };
    }

    RandomSource fork();
    void setSeed(long seed);
    int nextInt();
    int nextInt(int bound);
    long nextLong();
    boolean nextBoolean();
    float nextFloat();
    double nextDouble();
    double nextGaussian();

    /** In [min, max). */
    default int nextInt(int min, int max) {
        if (min >= max) throw new IllegalArgumentException("bound - origin is non positive");
        return min + nextInt(max - min);
    }
}

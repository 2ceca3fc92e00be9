// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.world.flag;

/** A set of feature flags; the stand-in has no experimental features, so every set is the empty one. */
public final class FeatureFlagSet {

    private static final FeatureFlagSet EMPTY = new FeatureFlagSet();

    private FeatureFlagSet() {
    }

    public static FeatureFlagSet of() {
        return EMPTY;
    }
}

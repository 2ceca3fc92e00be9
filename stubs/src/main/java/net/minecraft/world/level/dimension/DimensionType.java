// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.world.level.dimension;

/** Only the members the stand-in level uses: sky light, ceiling and the build range. */
public record DimensionType(boolean hasSkyLight, boolean hasCeiling, int minY, int height) {
}

// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.dimension.DimensionType;

public interface LevelReader extends BlockAndTintGetter, SignalGetter {
    boolean isClientSide();

    DimensionType dimensionType();

    Holder<Biome> getUncachedNoiseBiome(int x, int y, int z);

    default Holder<Biome> getBiome(BlockPos pos) {
        // The stub finds the biome cell by shifting each block coordinate right by two, while
        // Minecraft goes through the biome manager, which jitters the cell.
        return getUncachedNoiseBiome(pos.getX() >> 2, pos.getY() >> 2, pos.getZ() >> 2);
    }

    @Override
    default int getBlockTint(BlockPos pos, ColorResolver resolver) {
        return resolver.getColor(getBiome(pos).value(), pos.getX(), pos.getZ());
    }

    default boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }

    @Override
    default int getHeight() { return dimensionType().height(); }

    @Override
    default int getMinBuildHeight() { return dimensionType().minY(); }
}

// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.lighting.LevelLightEngine;

/** Abstract: these 3 plus BlockGetter's 3 and LevelHeightAccessor's 2 (8 in all). */
public interface BlockAndTintGetter extends BlockGetter {
    float getShade(Direction direction, boolean shade);

    LevelLightEngine getLightEngine();

    int getBlockTint(BlockPos pos, ColorResolver resolver);
}

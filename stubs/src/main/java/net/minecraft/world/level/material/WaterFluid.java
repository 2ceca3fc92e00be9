// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public abstract class WaterFluid extends FlowingFluid {
    @Override
    public Fluid getFlowing() { return Fluids.FLOWING_WATER; }

    @Override
    public Fluid getSource() { return Fluids.WATER; }

    @Override
    protected Block getLegacyBlock() { return Blocks.WATER; }

    public static class Source extends WaterFluid {
        @Override
        protected boolean isSourceFluid() { return true; }
    }

    public static class Flowing extends WaterFluid {
        @Override
        protected boolean isSourceFluid() { return false; }
    }
}

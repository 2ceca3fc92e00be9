// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public abstract class LavaFluid extends FlowingFluid {
    @Override
    public Fluid getFlowing() { return Fluids.FLOWING_LAVA; }

    @Override
    public Fluid getSource() { return Fluids.LAVA; }

    @Override
    protected Block getLegacyBlock() { return Blocks.LAVA; }

    public static class Source extends LavaFluid {
        @Override
        protected boolean isSourceFluid() { return true; }
    }

    public static class Flowing extends LavaFluid {
        @Override
        protected boolean isSourceFluid() { return false; }
    }
}

// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;

/** A fluid with a source form (amount 8) and a flowing form (amount 1-8, maybe falling). */
public abstract class FlowingFluid extends Fluid {
    protected FlowingFluid() {
        registerDefaultState(new FluidState(this, isSourceFluid() ? 8 : 7, false));
    }

    public abstract Fluid getFlowing();

    public abstract Fluid getSource();

    /** The LiquidBlock this fluid places as a block. */
    protected abstract Block getLegacyBlock();

    protected abstract boolean isSourceFluid();

    public FluidState getFlowing(int amount, boolean falling) { return new FluidState(getFlowing(), amount, falling); }

    public FluidState getSource(boolean falling) { return new FluidState(getSource(), 8, falling); }

    @Override
    public boolean isSame(Fluid fluid) { return fluid == getSource() || fluid == getFlowing(); }

    @Override
    public boolean isSource(FluidState state) { return isSourceFluid(); }

    @Override
    public int getAmount(FluidState state) { return isSourceFluid() ? 8 : state.storedAmount(); }

    @Override
    protected BlockState createLegacyBlock(FluidState state) {
        int level = state.isSource() ? 0 : 8 - Math.min(state.getAmount(), 8) + (state.isFalling() ? 8 : 0);
        return getLegacyBlock().defaultBlockState().setValue(LiquidBlock.LEVEL, Math.min(level, 15));
    }
}

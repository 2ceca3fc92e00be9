// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.world.level.material;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A fluid with its amount (1-8) and whether it is falling. Compared by value. */
public final class FluidState {
    private final Fluid owner;
    private final int amount;
    private final boolean falling;

    FluidState(Fluid owner, int amount, boolean falling) {
        this.owner = owner;
        this.amount = amount;
        this.falling = falling;
    }

    int storedAmount() { return amount; }

    public Fluid getType() { return owner; }

    public boolean is(Fluid fluid) { return owner == fluid; }

    public boolean isEmpty() { return owner.isEmpty(); }

    public boolean isSource() { return owner.isSource(this); }

    public int getAmount() { return owner.getAmount(this); }

    public boolean isFalling() { return falling; }

    public float getOwnHeight() { return owner.getOwnHeight(this); }

    /** Full height when the same fluid is above, else its own height. */
    public float getHeight(BlockGetter level, BlockPos pos) {
        // An empty fluid under another empty fluid passes isSame here, giving height 1.0 and a
        // full box from getShape, unlike Minecraft, whose EmptyFluid gives height 0 and an empty
        // shape.
        return owner.isSame(level.getFluidState(pos.above()).getType()) ? 1.0F : getOwnHeight();
    }

    public VoxelShape getShape(BlockGetter level, BlockPos pos) {
        float h = getHeight(level, pos);
        return h <= 0 ? Shapes.empty() : Shapes.box(0, 0, 0, 1, h, 1);
    }

    public BlockState createLegacyBlock() { return owner.createLegacyBlock(this); }

    @Override
    public boolean equals(Object o) {
        return o instanceof FluidState f && f.owner == owner && f.amount == amount && f.falling == falling;
    }

    @Override
    public int hashCode() { return Objects.hash(owner, amount, falling); }

    @Override
    public String toString() { return owner.getClass().getSimpleName() + "[amount=" + amount + (falling ? ",falling" : "") + "]"; }
}

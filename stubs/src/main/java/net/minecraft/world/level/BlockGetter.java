// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.world.level;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public interface BlockGetter extends LevelHeightAccessor {
    @Nullable
    BlockEntity getBlockEntity(BlockPos pos);

    BlockState getBlockState(BlockPos pos);

    FluidState getFluidState(BlockPos pos);

    @SuppressWarnings("unchecked")
    default <T extends BlockEntity> Optional<T> getBlockEntity(BlockPos pos, BlockEntityType<T> type) {
        BlockEntity be = getBlockEntity(pos);
        return be != null && be.getType() == type ? Optional.of((T) be) : Optional.empty();
    }

    default int getLightEmission(BlockPos pos) { return getBlockState(pos).getLightEmission(); }

    /**
     * Walks the cells the segment crosses, in order, and returns the first hit against a cell's
     * block shape (or fluid shape, as the context asks); a miss at the end point otherwise.
     */
    default BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        Vec3 back = from.subtract(to);
        BlockHitResult miss = BlockHitResult.miss(to, Direction.getNearest(back.x, back.y, back.z), BlockPos.containing(to.x, to.y, to.z));
        if (from.equals(to)) return miss;
        double dx = to.x - from.x, dy = to.y - from.y, dz = to.z - from.z;
        int x = (int) Math.floor(from.x), y = (int) Math.floor(from.y), z = (int) Math.floor(from.z);
        int sx = dx > 0 ? 1 : dx < 0 ? -1 : 0, sy = dy > 0 ? 1 : dy < 0 ? -1 : 0, sz = dz > 0 ? 1 : dz < 0 ? -1 : 0;
        double tdx = sx == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dx);
        double tdy = sy == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dy);
        double tdz = sz == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dz);
        double tx = sx > 0 ? (x + 1 - from.x) / dx : sx < 0 ? (from.x - x) / -dx : Double.MAX_VALUE;
        double ty = sy > 0 ? (y + 1 - from.y) / dy : sy < 0 ? (from.y - y) / -dy : Double.MAX_VALUE;
        double tz = sz > 0 ? (z + 1 - from.z) / dz : sz < 0 ? (from.z - z) / -dz : Double.MAX_VALUE;
        int limit = Math.abs((int) Math.floor(to.x) - x) + Math.abs((int) Math.floor(to.y) - y) + Math.abs((int) Math.floor(to.z) - z) + 3;
        for (int i = 0; i <= limit; i++) {
            BlockHitResult hit = clipCell(context, new BlockPos(x, y, z));
            if (hit != null) return hit;
            if (tx <= ty && tx <= tz) {
                if (tx > 1) break;
                x += sx;
                tx += tdx;
            } else if (ty <= tz) {
                if (ty > 1) break;
                y += sy;
                ty += tdy;
            } else {
                if (tz > 1) break;
                z += sz;
                tz += tdz;
            }
        }
        return miss;
    }

    @Nullable
    private BlockHitResult clipCell(ClipContext context, BlockPos pos) {
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        // The block shape is clipped plainly here, whereas Minecraft also clips the state's
        // interaction shape and, when that is hit nearer to the start, takes its face for the
        // result.
        BlockHitResult block = context.getBlockShape(getBlockState(pos), this, pos).clip(from, to, pos);
        BlockHitResult fluid = context.getFluidShape(getFluidState(pos), this, pos).clip(from, to, pos);
        if (block == null) return fluid;
        if (fluid == null) return block;
        return from.distanceToSqr(block.getLocation()) <= from.distanceToSqr(fluid.getLocation()) ? block : fluid;
    }
}

package com.rentalio.refraction.api;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

public final class PosUtils {
    private PosUtils() {
    }

    /** The unit vector of a direction, built from its steps so equal facings give equal vectors. */
    public static Vec3 getVecFromFacing(Direction facing) {
        return new Vec3(facing.getStepX(), facing.getStepY(), facing.getStepZ());
    }

    /** The centre of the given face of a block. */
    public static Vec3 getSideCenter(BlockPos pos, Direction side) {
        return Vec3.atCenterOf(pos).add(getVecFromFacing(side).scale(0.5));
    }

    /** Whole blocks travelled along a beam from its start to the centre of a block. */
    public static int getDistance(Vec3 initLoc, Vec3 slope, BlockPos pos) {
        return (int) Math.abs(Vec3.atCenterOf(pos).subtract(initLoc).dot(slope));
    }
}

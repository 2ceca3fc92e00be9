/*
 * Contract for a block to say where a segment from start to end hits it, given its state, level
 * and position; the result may be null.
 */
package com.rentalio.refraction.api.raytrace;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public interface ILaserTrace {
	
	@Nullable
	BlockHitResult collisionRayTraceLaser(@Nonnull BlockState state, @Nonnull Level world, @Nonnull BlockPos pos, @Nonnull Vec3 start, @Nonnull Vec3 end);
	
}

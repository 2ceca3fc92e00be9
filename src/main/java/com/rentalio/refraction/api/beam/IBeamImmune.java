package com.rentalio.refraction.api.beam;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/**
 * Blocks implementing this interface can be immune to beams.
 */
public interface IBeamImmune {

	/**
	 * Position-aware, so one block type can be immune at some positions and not others.
	 */
	boolean isImmune(@Nonnull Level world, @Nonnull BlockPos pos);
}

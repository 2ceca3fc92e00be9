package com.rentalio.refraction.api.beam;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/**
 * Blocks that take the beams that hit them.
 */
public interface ILightSink {

	/**
	 * @return true if the beam was consumed here
	 */
	boolean handleBeam(@Nonnull Level world, @Nonnull BlockPos pos, @Nonnull Beam beam);
}

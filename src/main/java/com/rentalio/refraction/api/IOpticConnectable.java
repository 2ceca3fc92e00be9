package com.rentalio.refraction.api;

import com.rentalio.refraction.api.beam.Beam;

import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Blocks that optic fibres join to.
 */
public interface IOpticConnectable {

	/**
	 * @param facing the direction a beam travels into this block; the face a fibre joins is its opposite
	 * @return empty if it takes no fibre there
	 */
	@Nonnull
	List<Direction> getAvailableFacings(@Nonnull BlockState state, @Nonnull BlockGetter source, @Nonnull BlockPos pos, @Nonnull Direction facing);

	/** Takes a beam that reached this block through a fibre. */
	void handleFiberBeam(Level world, BlockPos pos, Beam beam);
}

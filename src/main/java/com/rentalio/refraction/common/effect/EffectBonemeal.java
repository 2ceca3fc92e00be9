/*
 * Applies one bone meal use to the plant in the beam's cell, on the server only.
 */
package com.rentalio.refraction.common.effect;

import com.rentalio.refraction.api.beam.Effect;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;

/** Grows what bone meal grows. */
public class EffectBonemeal extends Effect {
	@Override
	public void run(Level world, BlockPos pos) {
		BlockState state = world.getBlockState(pos);
		// These are the two checks a bone meal use makes: a valid target, then the random success
		// roll. performBonemeal needs a ServerLevel, so client levels skip it.
		if (world instanceof ServerLevel server && state.getBlock() instanceof BonemealableBlock plant
				&& plant.isValidBonemealTarget(world, pos, state)
				&& plant.isBonemealSuccess(world, world.random, pos, state)) {
			plant.performBonemeal(server, world.random, pos, state);
		}
	}
}

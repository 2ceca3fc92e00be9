/*
 * Effect with an empty run, used where a beam should be seen but should not change the level.
 */
package com.rentalio.refraction.common.effect;

import com.rentalio.refraction.api.beam.Effect;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/** Purely visual: touches nothing. */
public class EffectAesthetic extends Effect {
	@Override
	public void run(Level world, BlockPos pos) {
	}
}

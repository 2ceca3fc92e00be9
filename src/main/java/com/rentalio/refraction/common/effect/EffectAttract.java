/*
 * Each run adds a velocity of 0.1 toward the cell centre to every entity that entitiesIn returns.
 */
package com.rentalio.refraction.common.effect;

import com.rentalio.refraction.api.beam.Effect;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Pulls what is in the beam into its middle. */
public class EffectAttract extends Effect {
	@Override
	public void run(Level world, BlockPos pos) {
		Vec3 center = Vec3.atCenterOf(pos);
		for (Entity entity : entitiesIn(world, pos)) {
			// normalize gives a unit vector, so the pull is 0.1 at any distance. An entity exactly
			// at the centre gets a zero vector.
			Vec3 pull = center.subtract(entity.position()).normalize().scale(0.1);
			entity.setDeltaMovement(entity.getDeltaMovement().add(pull));
		}
	}
}

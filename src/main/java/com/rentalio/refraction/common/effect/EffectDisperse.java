/*
 * Each run adds a velocity of 0.3 away from the cell centre to every entity in the cell.
 */
package com.rentalio.refraction.common.effect;

import com.rentalio.refraction.api.beam.Effect;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Pushes what is in the beam out of it. */
public class EffectDisperse extends Effect {
	@Override
	public void run(Level world, BlockPos pos) {
		Vec3 center = Vec3.atCenterOf(pos);
		for (Entity entity : entitiesIn(world, pos)) {
			// normalize makes the push 0.3 at any distance, three times the attract pull. An
			// entity exactly at the centre gets no push.
			Vec3 push = entity.position().subtract(center).normalize().scale(0.3);
			entity.setDeltaMovement(entity.getDeltaMovement().add(push));
		}
	}
}

/*
 * On each server tick in daytime, if the block above can see the sky, spawns a white beam of
 * SOLAR_ALPHA strength from its centre straight down. It keeps no state and sets no owner.
 */
package com.rentalio.refraction.common.tile;

import com.rentalio.refraction.api.ConfigValues;
import com.rentalio.refraction.api.beam.Beam;
import com.rentalio.refraction.api.beam.EffectTracker;
import com.rentalio.refraction.init.ModBlockEntities;

import java.awt.Color;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Focuses sunlight: in daylight under open sky it sends a beam of SOLAR_ALPHA straight down.
 */
public class TileMagnifier extends BlockEntity {

	public TileMagnifier(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MAGNIFIER.get(), pos, state);
	}

	public static void tick(Level level, BlockPos pos, BlockState state, TileMagnifier tile) {
		// The sky check uses pos.above(), so blocking the sky over the magnifier stops the beam.
		if (level.isClientSide || !level.isDay() || !level.canSeeSky(pos.above())) return;
		Color sun = new Color(255, 255, 255, ConfigValues.SOLAR_ALPHA);
		new Beam(level, Vec3.atCenterOf(pos), new Vec3(0, -1, 0), EffectTracker.getEffect(sun)).spawn();
	}
}

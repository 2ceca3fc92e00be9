/*
 * Mirror variant that re-emits an incoming beam twice: once in its own direction and once along
 * the direction the TileMirror's reflect gives. It supplies a TileSplitter as its block entity.
 */
package com.rentalio.refraction.common.block;

import com.rentalio.refraction.api.beam.Beam;
import com.rentalio.refraction.common.tile.TileMirror;
import com.rentalio.refraction.common.tile.TileSplitter;

import java.awt.Color;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * A mirror whose head lets half the light through: the beam goes on and is reflected, each part
 * at half its strength.
 */
public class BlockSplitter extends BlockMirror {

	@Override
	public boolean handleBeam(@Nonnull Level world, @Nonnull BlockPos pos, @Nonnull Beam beam) {
		TileMirror te = getTE(world, pos);
		// With no mirror tile at pos, the beam is absorbed and nothing is re-emitted.
		if (te == null) return true;
		Color color = beam.getColor();
		// Alpha is halved by integer division, so 255 gives 127 for each part and 1 gives 0.
		Color half = new Color(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha() / 2);
		// Both new beams start at the block centre.
		Vec3 center = Vec3.atCenterOf(pos);
		beam.createSimilarBeam(center, beam.slope, beam.similarEffect(half)).spawn();
		beam.createSimilarBeam(center, te.reflect(beam.slope), beam.similarEffect(half)).spawn();
		return true;
	}

	@Nullable
	@Override
	public BlockEntity newBlockEntity(@Nonnull BlockPos pos, @Nonnull BlockState state) {
		return new TileSplitter(pos, state);
	}
}

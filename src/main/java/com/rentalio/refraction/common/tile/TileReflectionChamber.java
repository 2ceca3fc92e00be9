package com.rentalio.refraction.common.tile;

import com.rentalio.refraction.api.MultipleBeamTile;
import com.rentalio.refraction.init.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Gathers the beams that enter it into one, which leaves the way the strongest of them was going.
 */
public class TileReflectionChamber extends MultipleBeamTile {

	public TileReflectionChamber(BlockPos pos, BlockState state) {
		super(ModBlockEntities.REF_CHAMBER.get(), pos, state);
	}

	@Override
	public void serverTick() {
		if (level == null || level.isClientSide || outputBeam == null) return;
		outputBeam.createSimilarBeam(Vec3.atCenterOf(worldPosition), outputBeam.slope).spawn();
	}
}

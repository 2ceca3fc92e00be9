package com.rentalio.refraction.common.tile;

import com.rentalio.refraction.init.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** The projector's block entity; the block does the projecting. */
public class TileProjector extends BlockEntity {

	public TileProjector(BlockPos pos, BlockState state) {
		super(ModBlockEntities.PROJECTOR.get(), pos, state);
	}
}

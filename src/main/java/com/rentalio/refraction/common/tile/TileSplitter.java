package com.rentalio.refraction.common.tile;

import com.rentalio.refraction.init.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** A mirror head that lets half the light through. */
public class TileSplitter extends TileMirror {

	public TileSplitter(BlockPos pos, BlockState state) {
		super(ModBlockEntities.SPLITTER.get(), pos, state);
	}
}

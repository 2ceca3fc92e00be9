/*
 * Block entity that removes its own block after a short countdown. expiry drops by one on each
 * tick, and the block is removed once it reaches zero. The counter is saved to NBT and loaded
 * back, so the timer resumes after a reload.
 */
package com.rentalio.refraction.common.tile;

import com.rentalio.refraction.init.ModBlockEntities;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class TileInvisibleRedstone extends BlockEntity {

	/**
	 * From 5, the ticks count 5, 4, 3, 2 and 1 down to zero, and the sixth tick removes the block.
	 */
	public int expiry = 5;

	public TileInvisibleRedstone(BlockPos pos, BlockState state) {
		super(ModBlockEntities.INVISIBLE_REDSTONE.get(), pos, state);
	}

	public static void tick(Level level, BlockPos pos, BlockState state, TileInvisibleRedstone tile) {
		if (tile.expiry > 0) {
			tile.expiry--;
		} else {
			// Zero or any negative loaded value removes the block at once.
			level.removeBlock(pos, false);
		}
	}

	@Override
	protected void saveAdditional(@Nonnull CompoundTag compound, HolderLookup.Provider registries) {
		super.saveAdditional(compound, registries);
		compound.putInt("expiry", expiry);
	}

	@Override
	public void loadAdditional(@Nonnull CompoundTag compound, HolderLookup.Provider registries) {
		super.loadAdditional(compound, registries);
		expiry = compound.getInt("expiry");
	}
}

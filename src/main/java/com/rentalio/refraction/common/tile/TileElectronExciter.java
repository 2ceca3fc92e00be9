/*
 * Block entity that counts expire down by one on each server tick. Once expire reaches zero or
 * below, it clears hasCardinalBeam and removes the unbroken run of light-bridge blocks in front of
 * its facing side. Both fields are saved to NBT and loaded back, so the countdown survives a
 * reload.
 */
package com.rentalio.refraction.common.tile;

import com.rentalio.refraction.api.ConfigValues;
import com.rentalio.refraction.common.block.BlockElectronExciter;
import com.rentalio.refraction.common.block.BlockLightBridgeBase;
import com.rentalio.refraction.init.ModBlockEntities;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class TileElectronExciter extends BlockEntity {

	/**
	 * Starts at 0, so a new exciter tears down its bridge on its first server tick unless expire
	 * is raised first.
	 */
	public int expire;
	public boolean hasCardinalBeam = false;

	public TileElectronExciter(BlockPos pos, BlockState state) {
		super(ModBlockEntities.ELECTRON_EXCITER.get(), pos, state);
	}

	public static void tick(Level level, BlockPos pos, BlockState state, TileElectronExciter tile) {
		if (level.isClientSide) return;
		if (level.getBlockEntity(pos) != tile) return;

		// While expire stays at zero, this branch runs on every tick and clears any bridge again.
		if (tile.expire <= 0) {
			tile.hasCardinalBeam = false;
			Direction facing = state.getValue(BlockElectronExciter.FACING);
			// remove the light bridge in front of the exciter
			for (int distance = 1; distance < ConfigValues.BEAM_RANGE; distance++) {
				// Distance runs from 1 to BEAM_RANGE - 1 and stops at the first block that is not
				// a light bridge, so only the contiguous run is removed.
				BlockPos bridgePos = pos.relative(facing, distance);
				if (!(level.getBlockState(bridgePos).getBlock() instanceof BlockLightBridgeBase)) break;
				level.removeBlock(bridgePos, false);
			}
			// Returning here skips the decrement, so the counter does not drop further once
			// teardown starts.
			return;
		}

		// count down until expiry
		tile.expire--;
	}

	@Override
	protected void saveAdditional(@Nonnull CompoundTag compound, HolderLookup.Provider registries) {
		super.saveAdditional(compound, registries);
		compound.putInt("expire", expire);
		compound.putBoolean("hasCardinalBeam", hasCardinalBeam);
	}

	@Override
	public void loadAdditional(@Nonnull CompoundTag compound, HolderLookup.Provider registries) {
		super.loadAdditional(compound, registries);
		expire = compound.getInt("expire");
		hasCardinalBeam = compound.getBoolean("hasCardinalBeam");
	}
}

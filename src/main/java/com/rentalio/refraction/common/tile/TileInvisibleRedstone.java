package com.rentalio.refraction.common.tile;

import com.rentalio.refraction.init.ModBlockEntities;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class TileInvisibleRedstone extends BlockEntity {

	public int expiry = 5;

	public TileInvisibleRedstone(BlockPos pos, BlockState state) {
		super(ModBlockEntities.INVISIBLE_REDSTONE.get(), pos, state);
	}

	public static void tick(Level level, BlockPos pos, BlockState state, TileInvisibleRedstone tile) {
		if (tile.expiry > 0) {
			tile.expiry--;
		} else {
			level.m_7471_(pos, false);
		}
	}

	@Override
	protected void m_183515_(@Nonnull CompoundTag compound) {
		super.m_183515_(compound);
		compound.m_128405_("expiry", expiry);
	}

	@Override
	public void m_142466_(@Nonnull CompoundTag compound) {
		super.m_142466_(compound);
		expiry = compound.m_128451_("expiry");
	}
}

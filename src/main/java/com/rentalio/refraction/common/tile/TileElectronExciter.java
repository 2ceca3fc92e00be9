package com.rentalio.refraction.common.tile;

import com.rentalio.refraction.api.ConfigValues;
import com.rentalio.refraction.common.block.BlockElectronExciter;
import com.rentalio.refraction.common.block.BlockLightBridgeBase;
import com.rentalio.refraction.init.ModBlockEntities;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class TileElectronExciter extends BlockEntity {

	public int expire;
	public boolean hasCardinalBeam = false;

	public TileElectronExciter(BlockPos pos, BlockState state) {
		super(ModBlockEntities.ELECTRON_EXCITER.get(), pos, state);
	}

	public static void tick(Level level, BlockPos pos, BlockState state, TileElectronExciter tile) {
		if (level.f_46443_) return;
		if (level.m_7702_(pos) != tile) return;

		if (tile.expire <= 0) {
			tile.hasCardinalBeam = false;
			Direction facing = state.m_61143_(BlockElectronExciter.FACING);
			// remove the light bridge in front of the exciter
			for (int size = 1; size < ConfigValues.BEAM_RANGE; size++) {
				BlockPos bridgePos = pos.m_5484_(facing, size);
				if (!(level.m_8055_(bridgePos).m_60734_() instanceof BlockLightBridgeBase)) break;
				level.m_7471_(bridgePos, false);
			}
			return;
		}

		// count down until expiry
		tile.expire--;
	}

	@Override
	protected void m_183515_(@Nonnull CompoundTag compound) {
		super.m_183515_(compound);
		compound.m_128405_("expire", expire);
		compound.m_128379_("hasCardinalBeam", hasCardinalBeam);
	}

	@Override
	public void m_142466_(@Nonnull CompoundTag compound) {
		super.m_142466_(compound);
		expire = compound.m_128451_("expire");
		hasCardinalBeam = compound.m_128471_("hasCardinalBeam");
	}
}

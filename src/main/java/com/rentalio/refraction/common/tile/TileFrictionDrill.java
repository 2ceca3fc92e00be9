package com.rentalio.refraction.common.tile;

import com.rentalio.refraction.api.beam.Beam;
import com.rentalio.refraction.init.ModBlockEntities;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Heats the first block below it with the light it takes: each tick a beam arrives adds its
 * strength, and once the heat reaches WORK per point of the block's hardness the block breaks
 * and drops. Unbreakable blocks stop it.
 */
public class TileFrictionDrill extends BlockEntity {

	private static final int WORK = 200;
	private static final int DEPTH = 64;

	private int power;
	private int heat;

	public TileFrictionDrill(BlockPos pos, BlockState state) {
		super(ModBlockEntities.FRICTION_DRILL.get(), pos, state);
	}

	public void handleBeam(Beam beam) {
		power += beam.getAlpha();
	}

	public static void tick(Level level, BlockPos pos, BlockState state, TileFrictionDrill tile) {
		if (level.isClientSide) return;
		int power = tile.power;
		tile.power = 0;
		if (power <= 0) return;
		for (int depth = 1; depth <= DEPTH; depth++) {
			BlockPos target = pos.below(depth);
			BlockState below = level.getBlockState(target);
			if (below.isAir()) continue;
			float hardness = below.getDestroySpeed(level, target);
			if (hardness < 0) return;
			tile.heat += power;
			if (tile.heat >= WORK * Math.max(1, hardness)) {
				tile.heat = 0;
				level.destroyBlock(target, true);
			}
			tile.setChanged();
			return;
		}
	}

	@Override
	protected void saveAdditional(@Nonnull CompoundTag tag, @Nonnull HolderLookup.Provider registries) {
		super.saveAdditional(tag, registries);
		tag.putInt("heat", heat);
	}

	@Override
	public void loadAdditional(@Nonnull CompoundTag tag, @Nonnull HolderLookup.Provider registries) {
		super.loadAdditional(tag, registries);
		heat = tag.getInt("heat");
	}
}

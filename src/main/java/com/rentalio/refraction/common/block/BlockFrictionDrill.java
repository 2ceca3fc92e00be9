/*
 * Receives light beams for a drill block entity and lets the world tick that entity. When a beam
 * arrives, handleBeam passes any non-aesthetic beam to the TileFrictionDrill at the same position,
 * if one is there. The world creates that entity through newBlockEntity and drives it each tick
 * through the ticker from getTicker. The block itself has no state properties, so all drill state
 * lives in the entity.
 */
package com.rentalio.refraction.common.block;

import com.rentalio.refraction.api.beam.Beam;
import com.rentalio.refraction.api.beam.ILightSink;
import com.rentalio.refraction.common.tile.TileFrictionDrill;
import com.rentalio.refraction.init.ModBlockEntities;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;

public class BlockFrictionDrill extends Block implements EntityBlock, ILightSink {

	public BlockFrictionDrill() {
		super(Properties.of().mapColor(MapColor.METAL).strength(1f).sound(SoundType.METAL));
	}

	@Override
	public boolean handleBeam(@Nonnull Level world, @Nonnull BlockPos pos, @Nonnull Beam beam) {
		// Aesthetic beams return true before the entity lookup, so the drill never sees them.
		if (beam.isAesthetic())
			return true;

		// The pattern match also skips the call when the entity is missing or of another type;
		// true is returned in every case.
		if (world.getBlockEntity(pos) instanceof TileFrictionDrill drill) {
			drill.handleBeam(beam);
		}

		return true;
	}

	@Override
	@Nullable
	public BlockEntity newBlockEntity(@Nonnull BlockPos pos, @Nonnull BlockState state) {
		return new TileFrictionDrill(pos, state);
	}

	@Nullable
	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(@Nonnull Level level, @Nonnull BlockState state, @Nonnull BlockEntityType<T> type) {
		// Only the registered drill type gets a ticker, which is what makes the cast in the lambda
		// hold; every other type gets null and is not ticked.
		return type == ModBlockEntities.FRICTION_DRILL.get()
				? (lvl, pos, st, be) -> TileFrictionDrill.tick(lvl, pos, st, (TileFrictionDrill) be)
				: null;
	}
}

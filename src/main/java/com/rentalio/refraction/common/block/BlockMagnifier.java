/*
 * A metal block that is a light sink and owns a TileMagnifier block entity, whose static tick the
 * ticker calls each tick. Its handleBeam returns false for every beam, and its tooltip shows only
 * the simple name.
 */
package com.rentalio.refraction.common.block;

import com.rentalio.refraction.api.RefractionTooltips;
import com.rentalio.refraction.api.beam.Beam;
import com.rentalio.refraction.api.beam.ILightSink;
import com.rentalio.refraction.common.tile.TileMagnifier;
import com.rentalio.refraction.init.ModBlockEntities;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;

public class BlockMagnifier extends Block implements EntityBlock, ILightSink {

	public BlockMagnifier() {
		// Random ticks are enabled, and unlike the laser no light level is set.
		super(Block.Properties.of().mapColor(MapColor.METAL).strength(1).sound(SoundType.METAL).noOcclusion().randomTicks());
	}

	@Override
	public boolean handleBeam(@Nonnull Level world, @Nonnull BlockPos pos, @Nonnull Beam beam) {
		// Returns false for any world, position and beam without reading the beam.
		return false;
	}

	@Override
	public void appendHoverText(@Nonnull ItemStack stack, @Nonnull Item.TooltipContext context, @Nonnull List<Component> tooltip,
					 @Nonnull TooltipFlag flagIn) {
		// The stack, context and flag are ignored, so the tooltip is the same for every item.
		RefractionTooltips.simpleName(this, tooltip);
	}

	@Override
	public @Nullable BlockEntity newBlockEntity(@Nonnull BlockPos pos, @Nonnull BlockState state) {
		// A new TileMagnifier is created each time the block entity is needed.
		return new TileMagnifier(pos, state);
	}

	@Override
	public @Nullable <T extends BlockEntity> BlockEntityTicker<T> getTicker(@Nonnull Level level, @Nonnull BlockState state, @Nonnull BlockEntityType<T> type) {
		// The ticker is returned only when the type is ModBlockEntities.MAGNIFIER, and the cast to
		// TileMagnifier relies on that match; any other type gets null.
		return type == ModBlockEntities.MAGNIFIER.get() ? ((lvl, pos, st, be) -> TileMagnifier.tick(lvl, pos, st, (TileMagnifier) be)) : null;
	}
}

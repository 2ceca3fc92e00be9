/*
 * Metal block that hands each beam striking it to the TileReflectionChamber at its position and
 * has that tile ticked through the shared MultipleBeamTile.tick. handleBeam is the entry point
 * from the beam system and forwards only non-aesthetic beams. The ticker is given only when the
 * level asks for the REF_CHAMBER block entity type.
 */
package com.rentalio.refraction.common.block;

import com.rentalio.refraction.api.MultipleBeamTile;
import com.rentalio.refraction.api.RefractionTooltips;
import com.rentalio.refraction.api.beam.Beam;
import com.rentalio.refraction.api.beam.ILightSink;
import com.rentalio.refraction.common.tile.TileReflectionChamber;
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
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;

/**
 * Merges the beams that enter it; see {@link TileReflectionChamber}.
 */
public class BlockReflectionChamber extends Block implements EntityBlock, ILightSink {

	public BlockReflectionChamber() {
		// noOcclusion stops this block from hiding the faces of the blocks next to it.
		super(BlockBehaviour.Properties.of().mapColor(MapColor.METAL).strength(1F).sound(SoundType.METAL).noOcclusion());
	}

	@Override
	public boolean handleBeam(@Nonnull Level world, @Nonnull BlockPos pos, @Nonnull Beam beam) {
		// Aesthetic beams are ignored, so visual-only light never reaches the chamber. If the
		// block entity at pos is missing or of another type, the beam is simply dropped. true is
		// returned either way, whether or not the tile took the beam.
		if (!beam.isAesthetic() && world.getBlockEntity(pos) instanceof TileReflectionChamber te) te.handleBeam(beam);
		return true;
	}

	@Override
	public void appendHoverText(@Nonnull ItemStack stack, @Nonnull Item.TooltipContext context, @Nonnull List<Component> tooltip, @Nonnull TooltipFlag flag) {
		RefractionTooltips.simpleName(this, tooltip);
	}

	@Nullable
	@Override
	public BlockEntity newBlockEntity(@Nonnull BlockPos pos, @Nonnull BlockState state) {
		return new TileReflectionChamber(pos, state);
	}

	@Nullable
	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(@Nonnull Level level, @Nonnull BlockState state, @Nonnull BlockEntityType<T> type) {
		// The ticker exists only for the REF_CHAMBER type; for any other type null means no
		// ticking. The cast assumes every entity of that type is a MultipleBeamTile.
		return type == ModBlockEntities.REF_CHAMBER.get()
				? (lvl, pos, st, be) -> MultipleBeamTile.tick(lvl, pos, st, (MultipleBeamTile) be)
				: null;
	}
}

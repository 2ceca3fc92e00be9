/*
 * Turns a beam hitting the block into redstone power. Each hit places or refreshes
 * invisible-redstone blocks in the air beside the block, with their power taken from the beam's
 * alpha. Each of those blocks has a tile with an expiry counter, which handleBeam resets to 5 on
 * every hit, so the power lasts only while hits keep coming.
 */
package com.rentalio.refraction.common.block;

import com.rentalio.refraction.api.RefractionTooltips;
import com.rentalio.refraction.api.beam.Beam;
import com.rentalio.refraction.api.beam.ILightSink;
import com.rentalio.refraction.common.tile.TileInvisibleRedstone;
import com.rentalio.refraction.init.ModBlocks;

import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

/**
 * While a beam hits it, the air round it, except on the side the beam comes from, holds invisible redstone of
 * the beam's strength, which goes out a few ticks after the beam stops.
 */
public class BlockSensor extends Block implements ILightSink {

	public BlockSensor() {
		super(BlockBehaviour.Properties.of().mapColor(MapColor.METAL).strength(1F).sound(SoundType.METAL));
	}

	@Override
	public boolean handleBeam(@Nonnull Level world, @Nonnull BlockPos pos, @Nonnull Beam beam) {
		// Integer division maps alpha 0..255 onto power 0..15, with a floor of 1 so a faint beam
		// still gives a signal. For example, alpha 255 gives 15, alpha 100 gives 5, and alpha 10
		// gives 0, which is raised to 1.
		int power = Math.max(1, beam.getAlpha() * 15 / 255);
		// This is the face the beam struck, and no cell is placed on that side. If the trace is
		// not a block hit, lit is null and all six sides are used.
		Direction lit = beam.trace instanceof BlockHitResult hit ? hit.getDirection() : null;
		Block redstone = ModBlocks.INVISIBLE_REDSTONE.get();
		for (Direction side : Direction.values()) {
			if (side == lit) continue;
			BlockPos at = pos.relative(side);
			BlockState state = world.getBlockState(at);
			// Only air or existing invisible redstone is touched; any other neighbouring block is
			// left as it is.
			if (!state.isAir() && !state.is(redstone)) continue;
			// The block is rewritten only when it is new or its power differs, so repeated hits of
			// the same strength cause no block update.
			if (!state.is(redstone) || state.getValue(BlockInvisibleRedstone.POWER) != power)
				world.setBlockAndUpdate(at, redstone.defaultBlockState().setValue(BlockInvisibleRedstone.POWER, power));
			// Resetting expiry on every hit keeps the cell lit while the beam stays on it.
			if (world.getBlockEntity(at) instanceof TileInvisibleRedstone tile) tile.expiry = 5;
		}
		return true;
	}

	@Override
	public void appendHoverText(@Nonnull ItemStack stack, @Nonnull Item.TooltipContext context, @Nonnull List<Component> tooltip, @Nonnull TooltipFlag flag) {
		RefractionTooltips.simpleName(this, tooltip);
	}
}

/*
 * A mirror whose head angles live in its TileMirror. handleBeam spawns a beam from the block
 * centre along the slope the tile reflects. adjust turns the head by a step taken from the held
 * stack, and getRotX/getRotY report the angles. Without a tile, each of these does nothing or
 * reports 0.
 */
package com.rentalio.refraction.common.block;

import com.rentalio.refraction.api.IPrecision;
import com.rentalio.refraction.api.RefractionTooltips;
import com.rentalio.refraction.api.beam.Beam;
import com.rentalio.refraction.api.beam.ILightSink;
import com.rentalio.refraction.common.tile.TileMirror;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.Vec3;

/**
 * Reflects every beam about the plane of its head, whose angles the screwdriver sets.
 */
public class BlockMirror extends Block implements EntityBlock, IPrecision, ILightSink {

	public BlockMirror() {
		super(BlockBehaviour.Properties.of().mapColor(MapColor.METAL).strength(1F).sound(SoundType.METAL).noOcclusion());
	}

	@Nullable
	protected TileMirror getTE(Level world, BlockPos pos) {
		// Null when the position holds no mirror tile; each caller checks for that.
		return world.getBlockEntity(pos) instanceof TileMirror te ? te : null;
	}

	@Override
	public boolean handleBeam(@Nonnull Level world, @Nonnull BlockPos pos, @Nonnull Beam beam) {
		TileMirror te = getTE(world, pos);
		// Without a tile the incoming beam is not continued, though true is still returned.
		if (te != null) beam.createSimilarBeam(Vec3.atCenterOf(pos), te.reflect(beam.slope)).spawn();
		return true;
	}

	@Override
	public void adjust(Level world, BlockPos pos, ItemStack stack, boolean invert, Direction side) {
		TileMirror te = getTE(world, pos);
		// The server turns the head; the client sees it when the tile is synced.
		if (te == null || world.isClientSide) return;
		// The step size comes from the held stack through Helper and is negated when invert is
		// set.
		float step = (float) Helper.getRotationMultiplier(stack) * (invert ? -1 : 1);
		// A click on the top or bottom face changes the second rotate argument; a click on any
		// side face changes the first.
		if (side.getAxis() == Direction.Axis.Y) te.rotate(0, step);
		else te.rotate(step, 0);
	}

	@Override
	public float getRotX(Level world, BlockPos pos) {
		TileMirror te = getTE(world, pos);
		return te == null ? 0 : te.getRotX();
	}

	@Override
	public float getRotY(Level world, BlockPos pos) {
		TileMirror te = getTE(world, pos);
		return te == null ? 0 : te.getRotY();
	}

	/** The tile's renderer draws the arms and head. */
	@Nonnull
	@Override
	public RenderShape getRenderShape(@Nonnull BlockState state) {
		return RenderShape.INVISIBLE;
	}

	@Override
	public void appendHoverText(@Nonnull ItemStack stack, @Nonnull Item.TooltipContext context, @Nonnull List<Component> tooltip, @Nonnull TooltipFlag flag) {
		RefractionTooltips.simpleName(this, tooltip);
	}

	@Nullable
	@Override
	public BlockEntity newBlockEntity(@Nonnull BlockPos pos, @Nonnull BlockState state) {
		return new TileMirror(pos, state);
	}
}

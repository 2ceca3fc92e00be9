/*
 * A directional block that takes in light beams and sends out a decorative copy along the way it
 * faces, keeping the incoming beam's colour. The facing is stored in the block state, chosen at
 * placement from where the player looks, and read back each time a beam hits. It also supplies its
 * block entity and a simple tooltip.
 */
package com.rentalio.refraction.common.block;

import com.rentalio.refraction.api.PosUtils;
import com.rentalio.refraction.api.RefractionTooltips;
import com.rentalio.refraction.api.beam.Beam;
import com.rentalio.refraction.api.beam.ILightSink;
import com.rentalio.refraction.common.effect.EffectAesthetic;
import com.rentalio.refraction.common.tile.TileProjector;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.Vec3;

public class BlockProjector extends Block implements EntityBlock, ILightSink {

	/**
	 * Uses the vanilla six-way property, so a projector can also point up or down.
	 */
	public static final DirectionProperty FACING = BlockStateProperties.FACING;

	public BlockProjector() {
		super(BlockBehaviour.Properties.of().mapColor(MapColor.METAL).strength(1F)
				.sound(SoundType.METAL).noOcclusion());
		// North is only the fallback, because player placement goes through getStateForPlacement.
		registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FACING);
	}

	@Nullable
	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// Faces back toward the player: looking down gives DOWN, so the block faces UP.
		return defaultBlockState().setValue(FACING, context.getNearestLookingDirection().getOpposite());
	}

	@Override
	public boolean handleBeam(@Nonnull Level world, @Nonnull BlockPos pos, @Nonnull Beam beam) {
		// The beam this block emits is itself aesthetic, so a projector does not re-emit another
		// projector's output and chains stop after one step.
		if (beam.isAesthetic()) return true;
		// Assumes the block at pos still has FACING.
		Direction facing = world.getBlockState(pos).getValue(FACING);
		// The new beam starts at the block's centre and takes the incoming beam's colour.
		beam.createSimilarBeam(Vec3.atCenterOf(pos), PosUtils.getVecFromFacing(facing),
				new EffectAesthetic().setColor(beam.getColor()))
				.spawn();
		return true;
	}

	@Override
	public void appendHoverText(@Nonnull ItemStack stack, @Nonnull Item.TooltipContext context, @Nonnull List<Component> tooltip, @Nonnull TooltipFlag flag) {
		RefractionTooltips.simpleName(this, tooltip);
	}

	@Nullable
	@Override
	public BlockEntity newBlockEntity(@Nonnull BlockPos pos, @Nonnull BlockState state) {
		return new TileProjector(pos, state);
	}
}

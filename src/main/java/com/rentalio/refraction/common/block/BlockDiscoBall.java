/*
 * A directional light sink that hands each non-aesthetic beam reaching it to its TileDiscoBall
 * block entity. Its block entity ticks through the shared MultipleBeamTile logic. The block
 * renders invisibly, gives off a fixed light level of 11, and faces away from the surface it was
 * placed against. The only block-state property is FACING.
 */
package com.rentalio.refraction.common.block;

import com.rentalio.refraction.api.MultipleBeamTile;
import com.rentalio.refraction.api.RefractionTooltips;
import com.rentalio.refraction.api.beam.Beam;
import com.rentalio.refraction.api.beam.ILightSink;
import com.rentalio.refraction.common.tile.TileDiscoBall;
import com.rentalio.refraction.init.ModBlockEntities;

import java.util.List;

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
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.MapColor;

/**
 * Directional light sink that passes incoming non-aesthetic beams to its {@link TileDiscoBall}.
 */
public class BlockDiscoBall extends Block implements EntityBlock, ILightSink {

	public static final DirectionProperty FACING = BlockStateProperties.FACING;

	public BlockDiscoBall() {
		// The light level here is a constant, so it does not depend on the block state or on any
		// beams.
		super(Properties.of()
				.mapColor(MapColor.NONE)
				.strength(1f)
				.sound(SoundType.METAL)
				.noOcclusion()
				.lightLevel(st -> 11));
		// Without a placement context, such as a state built by code, the ball faces down.
		registerDefaultState(defaultBlockState().setValue(FACING, Direction.DOWN));
	}

	@Override
	public @javax.annotation.Nonnull RenderShape getRenderShape(@javax.annotation.Nonnull BlockState state) {
		return RenderShape.INVISIBLE;
	}

	@Override
	public boolean handleBeam(@javax.annotation.Nonnull Level world, @javax.annotation.Nonnull BlockPos pos, @javax.annotation.Nonnull Beam beam) {
		// Aesthetic beams are absorbed without reaching the tile.
		if (beam.isAesthetic()) {
			// Every path returns true, including a missing or mismatched block entity, so the
			// caller always sees the beam as taken by this block.
			return true;
		}
		BlockEntity te = world.getBlockEntity(pos);
		// A beam is passed on only when the entity at pos is a TileDiscoBall. Otherwise it is
		// dropped silently.
		if (te instanceof TileDiscoBall disco) {
			disco.handleBeam(beam);
		}
		return true;
	}

	@Override
	public void appendHoverText(@javax.annotation.Nonnull ItemStack stack, @javax.annotation.Nonnull Item.TooltipContext ctx,
	                            @javax.annotation.Nonnull List<Component> tooltip, @javax.annotation.Nonnull TooltipFlag flag) {
		RefractionTooltips.simpleName(this, tooltip);
	}

	@Nullable
	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// Faces opposite the clicked face. Clicking the underside of a ceiling block (DOWN) gives
		// UP, pointing at that block.
		return defaultBlockState().setValue(FACING, context.getClickedFace().getOpposite());
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FACING);
	}

	@Nullable
	@Override
	public BlockEntity newBlockEntity(@javax.annotation.Nonnull BlockPos pos, @javax.annotation.Nonnull BlockState state) {
		return new TileDiscoBall(pos, state);
	}

	@Nullable
	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
			@javax.annotation.Nonnull Level level,
			@javax.annotation.Nonnull BlockState state,
			@javax.annotation.Nonnull BlockEntityType<T> type) {
		// Only the disco-ball entity type gets a ticker. The cast assumes that entity is a
		// MultipleBeamTile. There is no side check, so the ticker is returned on client and server
		// alike.
		return type == ModBlockEntities.DISCO_BALL.get()
				? (lvl, pos, st, be) -> MultipleBeamTile.tick(lvl, pos, st, (MultipleBeamTile) be)
				: null;
	}
}

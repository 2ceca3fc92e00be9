/*
 * An invisible block without collision that gives off light level 15 and a redstone signal equal
 * to its POWER state value, backed by a TileInvisibleRedstone entity that the world ticks. Because
 * power sits in the block state, getSignal reads it without touching the entity, and anything that
 * changes the output must set POWER on the state. The entity is made by newBlockEntity and driven
 * each tick by the ticker from getTicker. The block always reports itself replaceable, so it gives
 * way to placement.
 */
package com.rentalio.refraction.common.block;

import com.rentalio.refraction.common.tile.TileInvisibleRedstone;
import com.rentalio.refraction.init.ModBlockEntities;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockInvisibleRedstone extends Block implements EntityBlock {
	/**
	 * Power level kept in the block state, from 0 to 15. getSignal reports this value unchanged on
	 * every side.
	 */
	public static final IntegerProperty POWER = IntegerProperty.create("power", 0, 15);

	public BlockInvisibleRedstone() {
		super(Properties.of().mapColor(MapColor.NONE)
				.instabreak()
				.noOcclusion()
				.noCollission()
				.lightLevel(s -> 15));
		// Blocks start unpowered; POWER must also be added in createBlockStateDefinition, or
		// setValue here would throw.
		registerDefaultState(defaultBlockState().setValue(POWER, 0));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(POWER);
	}

	@Override
	public boolean canConnectRedstone(BlockState state, BlockGetter world, BlockPos pos, @Nullable Direction side) {
		// False for every side, including a null side, so redstone wire never turns to connect to
		// this block even though it emits a signal.
		return false;
	}

	@Override
	public boolean getWeakChanges(BlockState state, LevelReader world, BlockPos pos) {
		return true;
	}

	@Override
	public boolean isSignalSource(@Nonnull BlockState state) {
		return true;
	}

	@Override
	public int getSignal(@Nonnull BlockState state, @Nonnull BlockGetter blockAccess, @Nonnull BlockPos pos, @Nonnull Direction side) {
		// For example, with POWER 9 a neighbour on any face reads 9, and with POWER 0 the block
		// gives no signal at all.
		return state.getValue(POWER);
	}

	@Nonnull
	@Override
	public RenderShape getRenderShape(@Nonnull BlockState blockState) {
		return RenderShape.INVISIBLE;
	}

	@Nonnull
	@Override
	public VoxelShape getCollisionShape(@Nonnull BlockState state, @Nonnull BlockGetter world, @Nonnull BlockPos pos, @Nonnull CollisionContext context) {
		return Shapes.empty();
	}

	@Override
	public boolean canBeReplaced(@Nonnull BlockState state, @Nonnull BlockPlaceContext useContext) {
		// Because this is true for every state and context, placing a block into this space
		// overwrites it instead of being refused.
		return true;
	}

	@Override
	@Nullable
	public BlockEntity newBlockEntity(@Nonnull BlockPos pos, @Nonnull BlockState state) {
		return new TileInvisibleRedstone(pos, state);
	}

	@Nullable
	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(@Nonnull Level level, @Nonnull BlockState state, @Nonnull BlockEntityType<T> type) {
		// The type check guards the cast in the lambda; other entity types get null and are not
		// ticked.
		return type == ModBlockEntities.INVISIBLE_REDSTONE.get()
				? (lvl, pos, st, be) -> TileInvisibleRedstone.tick(lvl, pos, st, (TileInvisibleRedstone) be)
				: null;
	}
}

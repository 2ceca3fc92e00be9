/*
 * A directional block that acts on every beam that is not aesthetic. It hands the beam's effect to
 * the bridge builder along FACING. When a bridge is built, it resets its tile's expire count to
 * EXPIRE and records whether the beam ran exactly along the nearest axis. The tile's tick is
 * supplied through getTicker.
 */
package com.rentalio.refraction.common.block;

import com.rentalio.refraction.api.PosUtils;
import com.rentalio.refraction.api.RefractionTooltips;
import com.rentalio.refraction.api.beam.Beam;
import com.rentalio.refraction.api.beam.ILightSink;
import com.rentalio.refraction.common.tile.TileElectronExciter;
import com.rentalio.refraction.init.ModBlockEntities;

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
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.MapColor;

/**
 * Fed a beam whose effect builds a bridge, it lays that bridge along its facing; the bridge goes
 * a few ticks after the beam stops.
 */
public class BlockElectronExciter extends Block implements EntityBlock, ILightSink {

	/**
	 * The direction the bridge is laid in; north by default.
	 */
	public static final DirectionProperty FACING = BlockStateProperties.FACING;
	/** Ticks the bridge outlasts the last beam. */
	private static final int EXPIRE = 5;

	public BlockElectronExciter() {
		super(BlockBehaviour.Properties.of().mapColor(MapColor.METAL).strength(1F).sound(SoundType.METAL));
		registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FACING);
	}

	@Nullable
	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// The block faces back toward the player: placing while looking north gives a block facing
		// south.
		return defaultBlockState().setValue(FACING, context.getNearestLookingDirection().getOpposite());
	}

	@Override
	public boolean handleBeam(@Nonnull Level world, @Nonnull BlockPos pos, @Nonnull Beam beam) {
		// Aesthetic beams and a missing tile stop here. Every path returns true.
		if (beam.isAesthetic() || !(world.getBlockEntity(pos) instanceof TileElectronExciter tile)) return true;
		if (BlockLightBridgeBase.buildBridge(world, pos, world.getBlockState(pos).getValue(FACING), beam.effect)) {
			// Every beam that builds a bridge restarts the count at EXPIRE (5).
			tile.expire = EXPIRE;
			// getNearest picks the axis direction with the largest component, so a slope of (0.6,
			// 0, -0.8) maps to north. The slope counts as cardinal only if it equals the vector
			// getVecFromFacing gives for that direction.
			Direction along = Direction.getNearest(beam.slope.x, beam.slope.y, beam.slope.z);
			tile.hasCardinalBeam = beam.slope.equals(PosUtils.getVecFromFacing(along));
		}
		return true;
	}

	@Override
	public void appendHoverText(@Nonnull ItemStack stack, @Nonnull Item.TooltipContext context, @Nonnull List<Component> tooltip, @Nonnull TooltipFlag flag) {
		RefractionTooltips.simpleName(this, tooltip);
	}

	@Nullable
	@Override
	public BlockEntity newBlockEntity(@Nonnull BlockPos pos, @Nonnull BlockState state) {
		return new TileElectronExciter(pos, state);
	}

	@Nullable
	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(@Nonnull Level level, @Nonnull BlockState state, @Nonnull BlockEntityType<T> type) {
		// A ticker is returned only for the exciter's block-entity type; any other type gets null
		// and no tick.
		return type == ModBlockEntities.ELECTRON_EXCITER.get()
				? (lvl, pos, st, be) -> TileElectronExciter.tick(lvl, pos, st, (TileElectronExciter) be)
				: null;
	}
}

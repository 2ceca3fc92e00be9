/*
 * A six-way facing block whose TileLaser block entity keeps glowstone dust in inventory slot 0.
 * Players add one dust per right-click, and an empty hand shows the current count out of 64. The
 * slot's fill level drives comparator output and, together with the absence of any redstone
 * signal, decides shouldEmit. Placement passes the placer to IBeamOwner.stamp and picks FACING
 * from the player's pitch. The ticker hands each tick to TileLaser.tick, and when the block is
 * replaced by another block the slot's contents are dropped.
 */
package com.rentalio.refraction.common.block;

import com.rentalio.refraction.api.CapsUtils;
import com.rentalio.refraction.api.RefractionTooltips;
import com.rentalio.refraction.api.beam.IBeamImmune;
import com.rentalio.refraction.api.beam.IBeamOwner;
import com.rentalio.refraction.api.soundmanager.ISoundEmitter;
import com.rentalio.refraction.common.tile.TileLaser;
import com.rentalio.refraction.init.ModBlockEntities;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

@SuppressWarnings("deprecation")
public class BlockLaser extends Block implements EntityBlock, IBeamImmune, ISoundEmitter {

	@Override
	public void setPlacedBy(@Nonnull Level level, @Nonnull BlockPos pos, @Nonnull BlockState state, @Nullable LivingEntity placer, @Nonnull ItemStack stack) {
		super.setPlacedBy(level, pos, state, placer, stack);
		// Runs after the super call; placer can be null here and is passed on unchanged.
		IBeamOwner.stamp(level, pos, placer);
	}

	/**
	 * The full six-direction FACING property is used, so UP and DOWN are valid placement results.
	 */
	public static final DirectionProperty FACING = BlockStateProperties.FACING;

	public BlockLaser() {
		// Light level is a constant 13 whatever the state, and random ticks are enabled.
		super(Properties.of().mapColor(MapColor.METAL).strength(1).sound(SoundType.METAL).noOcclusion().randomTicks().lightLevel(state -> 13));
		registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
	}

	@Nullable
	private TileLaser getTE(Level world, BlockPos pos) {
		BlockEntity te = world.getBlockEntity(pos);
		if (!(te instanceof TileLaser))
			return null;
		return (TileLaser) te;
	}

	@Override
	public void appendHoverText(@Nonnull ItemStack stack, @Nonnull Item.TooltipContext context, @Nonnull List<Component> tooltip,
					 @Nonnull TooltipFlag flagIn) {
		RefractionTooltips.simpleName(this, tooltip);
	}

	@Override
	protected void createBlockStateDefinition(@Nonnull StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FACING);
	}

	/**
	 * Steep pitch picks UP above 45 and DOWN below -45; exactly ±45, or no player, falls back to
	 * the opposite of getHorizontalDirection.
	 */
	@Nullable
	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		Player thePlayer = context.getPlayer();
		if (thePlayer != null) {
			float pitch = thePlayer.getXRot();
			if (pitch > 45)
				return defaultBlockState().setValue(FACING, Direction.UP);

			if (pitch < -45)
				return defaultBlockState().setValue(FACING, Direction.DOWN);
		}

		// Example: a player at pitch 30 looking north gets NORTH from getHorizontalDirection, so
		// FACING becomes SOUTH, toward the player.
		return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
	}

	@Override
	public boolean hasAnalogOutputSignal(@Nonnull BlockState state) {
		return true;
	}

	@Override
	public int getAnalogOutputSignal(@Nonnull BlockState blockState, @Nonnull Level worldIn, @Nonnull BlockPos pos) {
		TileLaser tile = getTE(worldIn, pos);
		if (tile == null || tile.inventory.getStackInSlot(0).isEmpty()) return 0;
		// Dividing by 64.0 keeps the fraction from truncating to zero before scaling: 32 dust
		// gives 0.5 * 15 = 7.5, which the int cast makes 7; 64 gives 15 and a single dust gives 0.
		return (int) ((tile.inventory.getStackInSlot(0).getCount() / 64.0) * 15);
	}

	/**
	 * Only Items.GLOWSTONE_DUST or an empty hand (useWithoutItem) is handled; any other held item
	 * passes through.
	 */
	@Nonnull
	@Override
	public ItemInteractionResult useItemOn(@Nonnull ItemStack heldItem, @Nonnull BlockState state, @Nonnull Level worldIn, @Nonnull BlockPos pos,
			@Nonnull Player playerIn, @Nonnull InteractionHand hand, @Nonnull BlockHitResult hit) {
		// An empty hand goes on to useWithoutItem.
		if (heldItem.isEmpty())
			return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;

		// SKIP_DEFAULT_BLOCK_INTERACTION stops the call from reaching useWithoutItem for any other
		// held item.
		if (heldItem.getItem() != Items.GLOWSTONE_DUST)
			return ItemInteractionResult.SKIP_DEFAULT_BLOCK_INTERACTION;

		TileLaser tileLaser = getTE(worldIn, pos);
		if (tileLaser == null)
			return ItemInteractionResult.SKIP_DEFAULT_BLOCK_INTERACTION;

		// Changes happen only when isClientSide is false, and the same flag picks the result
		// below.
		if (!worldIn.isClientSide) {
			// A one-item copy is offered, so at most one dust is inserted, and the held stack
			// shrinks only when that copy was fully accepted; with a full slot the leftover is
			// non-empty and the hand stays unchanged.
			ItemStack stack = heldItem.copy();
			stack.setCount(1);
			ItemStack leftOver = tileLaser.inventory.insertItem(0, stack, false);
			if (leftOver.isEmpty()) {
				heldItem.shrink(1);
			}

			// setChanged runs even when nothing was inserted; the message goes to the action bar
			// because the overlay flag is true.
			tileLaser.setChanged();
			playerIn.displayClientMessage(Component.translatable("tooltip.refraction.glowstone",
							tileLaser.inventory.getStackInSlot(0).getCount(), 64), true);
		}

		// sidedSuccess gives SUCCESS on the client and CONSUME on the server.
		return ItemInteractionResult.sidedSuccess(worldIn.isClientSide);
	}

	/**
	 * An empty hand only shows the glowstone count.
	 */
	@Nonnull
	@Override
	public InteractionResult useWithoutItem(@Nonnull BlockState state, @Nonnull Level worldIn, @Nonnull BlockPos pos,
			@Nonnull Player playerIn, @Nonnull BlockHitResult hit) {
		if (!worldIn.isClientSide) {
			TileLaser tileLaser = getTE(worldIn, pos);
			if (tileLaser != null)
				playerIn.displayClientMessage(Component.translatable("tooltip.refraction.glowstone",
								tileLaser.inventory.getStackInSlot(0).getCount(), 64), true);
		}

		// Both sides return success even when the block entity is missing.
		return InteractionResult.sidedSuccess(worldIn.isClientSide);
	}

	@Override
	public @Nullable BlockEntity newBlockEntity(@Nonnull BlockPos pos, @Nonnull BlockState state) {
		return new TileLaser(pos, state);
	}

	@Override
	public @Nullable <T extends BlockEntity> BlockEntityTicker<T> getTicker(@Nonnull Level level, @Nonnull BlockState state, @Nonnull BlockEntityType<T> type) {
		// The cast to TileLaser relies on the type having matched ModBlockEntities.LASER; any
		// other type gets no ticker.
		return type == ModBlockEntities.LASER.get() ? ((lvl, pos, st, be) -> TileLaser.tick(lvl, pos, st, (TileLaser) be)) : null;
	}

	@Override
	public boolean shouldEmit(@Nonnull Level world, @Nonnull BlockPos pos) {
		TileLaser tile = getTE(world, pos);
		// Any redstone signal, direct or from a neighbour, turns emission off, and so does an
		// empty slot or a missing TileLaser.
		return !world.hasNeighborSignal(pos) && world.getBestNeighborSignal(pos) <= 0 && tile != null && !tile.inventory.getStackInSlot(0).isEmpty();
	}

	@Override
	public void onRemove(@Nonnull BlockState state, @Nonnull Level worldIn, @Nonnull BlockPos pos,
						@Nonnull BlockState newState, boolean isMoving) {
		// Items drop only when state.is is false for the new state's block, and before the
		// super call.
		if (!state.is(newState.getBlock())) {
			TileLaser tile = getTE(worldIn, pos);
			if (tile != null) {
				// Each listed stack is dropped at the block's corner coordinates.
				for (ItemStack stack : CapsUtils.getListOfItems(tile.inventory)) {
					Containers.dropItemStack(worldIn, pos.getX(), pos.getY(), pos.getZ(), stack);
				}
			}
		}

		super.onRemove(state, worldIn, pos, newState, isMoving);
	}

	@Override
	public boolean isImmune(@Nonnull Level world, @Nonnull BlockPos pos) {
		// Returns true for every world and position.
		return true;
	}
}

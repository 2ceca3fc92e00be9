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
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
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

/**
 * Faces one of six directions, keeps a one-slot item store and emits only while that slot is
 * non-empty and both neighbour checks in shouldEmit pass.
 */
@SuppressWarnings("deprecation")
public class BlockLaser extends Block implements EntityBlock, IBeamImmune, ISoundEmitter {

	/**
	 * The super call runs first, then the placer is stamped as beam owner; placer can be null.
	 */
	@Override
	public void m_6402_(@Nonnull Level level, @Nonnull BlockPos pos, @Nonnull BlockState state, @Nullable LivingEntity placer, @Nonnull ItemStack stack) {
		super.m_6402_(level, pos, state, placer, stack);
		IBeamOwner.stamp(level, pos, placer);
	}

	public static final DirectionProperty FACING = BlockStateProperties.f_61372_;

	public BlockLaser() {
		// Light level is 13 for every state.
		super(Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60978_(1).m_60918_(SoundType.f_56743_).m_60955_().m_60977_().m_60953_(state -> 13));
		m_49959_(m_49966_().m_61124_(FACING, Direction.NORTH));
	}

	/**
	 * Returns null when pos has no block entity or one of another type, so callers must check.
	 */
	@Nullable
	private TileLaser getTE(Level world, BlockPos pos) {
		BlockEntity te = world.m_7702_(pos);
		if (!(te instanceof TileLaser))
			return null;
		return (TileLaser) te;
	}

	@Override
	public void m_5871_(@Nonnull ItemStack stack, @Nullable BlockGetter level, @Nonnull List<Component> tooltip,
					 @Nonnull TooltipFlag flagIn) {
		RefractionTooltips.simpleName(this, tooltip);
	}

	@Override
	protected void m_7926_(@Nonnull StateDefinition.Builder<Block, BlockState> builder) {
		builder.m_61104_(FACING);
	}

	/**
	 * Steep pitch picks UP above 45 and DOWN below -45; exactly ±45, or no player, falls back to
	 * the opposite of m_8125_.
	 */
	@Nullable
	@Override
	public BlockState m_5573_(BlockPlaceContext context) {
		Player thePlayer = context.m_43723_();
		if (thePlayer != null) {
			float pitch = thePlayer.m_146909_();
			if (pitch > 45)
				return m_49966_().m_61124_(FACING, Direction.UP);

			if (pitch < -45)
				return m_49966_().m_61124_(FACING, Direction.DOWN);
		}

		return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
	}

	@Override
	public boolean m_7278_(@Nonnull BlockState state) {
		return true;
	}

	/**
	 * Scales the slot-0 count against 64 and truncates to 0-15: 64 gives 15, 32 gives 7 (7.5), and
	 * 1 to 4 give 0 although the slot is not empty.
	 */
	@Override
	public int m_6782_(@Nonnull BlockState blockState, @Nonnull Level worldIn, @Nonnull BlockPos pos) {
		TileLaser tile = getTE(worldIn, pos);
		if (tile == null || tile.inventory.getStackInSlot(0).m_41619_()) return 0;
		return (int) (((double) tile.inventory.getStackInSlot(0).m_41613_() / 64.0) * 15);
	}

	/**
	 * Only Items.f_42525_ or an empty hand is handled; any other held item passes through.
	 */
	@Nonnull
	@Override
	public InteractionResult m_6227_(@Nonnull BlockState state, @Nonnull Level worldIn, @Nonnull BlockPos pos,
			@Nonnull Player playerIn, @Nonnull InteractionHand hand, @Nonnull BlockHitResult hit) {
		ItemStack heldItem = playerIn.m_21120_(hand);
		if (!heldItem.m_41619_()) {
			if (heldItem.m_41720_() != Items.f_42525_)
				return InteractionResult.PASS;

			TileLaser tileLaser = getTE(worldIn, pos);
			if (tileLaser == null)
				return InteractionResult.PASS;

			// Changes happen only when f_46443_ is false, and the same flag picks the result
			// below.
			if (!worldIn.f_46443_) {
				// One copy is offered; the held stack shrinks only if it was taken whole, so a
				// full slot costs nothing.
				ItemStack stack = heldItem.m_41777_();
				stack.m_41764_(1);
				ItemStack leftOver = tileLaser.inventory.insertItem(0, stack, false);
				if (leftOver.m_41619_()) {
					heldItem.m_41774_(1);
				}

				// Marked changed even when nothing was inserted; the message shows the count out
				// of 64.
				tileLaser.m_6596_();
				playerIn.m_5661_(Component.m_237110_("tooltip.refraction.glowstone",
								tileLaser.inventory.getStackInSlot(0).m_41613_(), 64), true);
			}
		} else {
			if (!worldIn.f_46443_) {
				TileLaser tileLaser = getTE(worldIn, pos);
				if (tileLaser != null)
					playerIn.m_5661_(Component.m_237110_("tooltip.refraction.glowstone",
									tileLaser.inventory.getStackInSlot(0).m_41613_(), 64), true);
			}
		}

		return InteractionResult.m_19078_(worldIn.f_46443_);
	}

	@Override
	public @Nullable BlockEntity m_142194_(@Nonnull BlockPos pos, @Nonnull BlockState state) {
		return new TileLaser(pos, state);
	}

	@Override
	public @Nullable <T extends BlockEntity> BlockEntityTicker<T> m_142354_(@Nonnull Level level, @Nonnull BlockState state, @Nonnull BlockEntityType<T> type) {
		// A ticker only for the laser type, so the cast to TileLaser cannot fail.
		return type == ModBlockEntities.LASER.get() ? ((lvl, pos, st, be) -> TileLaser.tick(lvl, pos, st, (TileLaser) be)) : null;
	}

	@Override
	public boolean shouldEmit(@Nonnull Level world, @Nonnull BlockPos pos) {
		TileLaser tile = getTE(world, pos);
		return !world.m_276867_(pos) && world.m_277086_(pos) <= 0 && tile != null && !tile.inventory.getStackInSlot(0).m_41619_();
	}

	@Override
	public void m_6810_(@Nonnull BlockState state, @Nonnull Level worldIn, @Nonnull BlockPos pos,
						@Nonnull BlockState newState, boolean isMoving) {
		// Items drop only when state.m_60713_ is false for the new state's block, and before the
		// super call.
		if (!state.m_60713_(newState.m_60734_())) {
			TileLaser tile = getTE(worldIn, pos);
			if (tile != null) {
				for (ItemStack stack : CapsUtils.getListOfItems(tile.inventory)) {
					Containers.m_18992_(worldIn, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), stack);
				}
			}
		}

		super.m_6810_(state, worldIn, pos, newState, isMoving);
	}

	/**
	 * Immune at every position.
	 */
	@Override
	public boolean isImmune(@Nonnull Level world, @Nonnull BlockPos pos) {
		return true;
	}
}

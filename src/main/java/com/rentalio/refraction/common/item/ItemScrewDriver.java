/*
 * A tool item that stacks to one. Used on a block whose block implements IPrecision, it passes the
 * world, position, held stack, sneak state and clicked face to that block's adjust. Used on any
 * other block, or in the air, it steps a mode index stored on the stack under "mode": up normally,
 * down while sneaking. The index is clamped to the bounds of IPrecision.Helper.multipliers.
 */
package com.rentalio.refraction.common.item;

import com.rentalio.refraction.api.IPrecision;
import com.rentalio.refraction.api.ItemData;

import javax.annotation.Nonnull;

import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ItemScrewDriver extends Item {

    public ItemScrewDriver() {
        super(new Properties().stacksTo(1));
    }

    @Nonnull
    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level worldIn = context.getLevel();
        BlockState state = worldIn.getBlockState(context.getClickedPos());
        Player player = context.getPlayer();
        ItemStack stack = context.getItemInHand();
        // UseOnContext may carry no player; a null player counts as not sneaking.
        boolean sneaking = player != null && player.isShiftKeyDown();
        if (state.getBlock() instanceof IPrecision p) {
            p.adjust(worldIn, context.getClickedPos(), stack, sneaking, context.getClickedFace());
            return InteractionResult.SUCCESS;
        }
        // Any other block falls through to a mode step, so the result can be FAIL when the index
        // is already at an end.
        return changeRotationIndex(stack, sneaking);
    }

    @Nonnull
    @Override
    public InteractionResultHolder<ItemStack> use(@Nonnull Level worldIn, Player playerIn, @Nonnull InteractionHand hand) {
        ItemStack stack = playerIn.getItemInHand(hand);
        // The step result is discarded, so use in the air reports success even when the index did
        // not move.
        changeRotationIndex(stack, playerIn.isShiftKeyDown());
        return InteractionResultHolder.success(stack);
    }

    private InteractionResult changeRotationIndex(ItemStack stack, boolean sneaking) {
        int index = IPrecision.Helper.getRotationIndex(stack);
        // Example with four multipliers: index 3 without sneaking gives 4, clamped to 3; that
        // equals the old index, so FAIL is returned and nothing is written.
        int newIndex = Mth.clamp((sneaking ? index - 1 : index + 1), 0, IPrecision.Helper.multipliers.length - 1);
        if (index == newIndex)
            return InteractionResult.FAIL;
        ItemData.putInt(stack, "mode", newIndex);
        return InteractionResult.SUCCESS;
    }

}

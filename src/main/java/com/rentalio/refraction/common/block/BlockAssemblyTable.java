/*
 * Block for an assembly table whose tile holds an input inventory, an output slot and an optional
 * crafting behaviour. Clicks with or without an item both reach interact, which on the server
 * first hands out any output, otherwise inserts one held item, or when sneaking takes one input
 * item back, then marks the tile changed and syncs it. Beams that are not aesthetic go to the
 * tile. Breaking the block drops both inventories, and the ticker runs MultipleBeamTile.tick for
 * the tile.
 */
package com.rentalio.refraction.common.block;

import com.rentalio.refraction.api.CapsUtils;
import com.rentalio.refraction.api.MultipleBeamTile;
import com.rentalio.refraction.api.RefractionTooltips;
import com.rentalio.refraction.api.beam.Beam;
import com.rentalio.refraction.api.beam.ILightSink;
import com.rentalio.refraction.common.tile.TileAssemblyTable;
import com.rentalio.refraction.init.ModBlockEntities;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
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
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.items.ItemHandlerHelper;

public class BlockAssemblyTable extends Block implements EntityBlock, ILightSink {

    public BlockAssemblyTable() {
        // noOcclusion keeps the block from hiding the faces of neighbouring blocks.
        super(BlockBehaviour.Properties.of().mapColor(MapColor.METAL).strength(1).sound(SoundType.METAL).noOcclusion());
    }

    @Nullable
    private TileAssemblyTable getTE(Level world, BlockPos pos) {
        BlockEntity te = world.getBlockEntity(pos);
        return (te instanceof TileAssemblyTable) ? (TileAssemblyTable) te : null;
    }

    @Override
    public void appendHoverText(@Nonnull ItemStack stack, @Nonnull Item.TooltipContext context, @Nonnull List<Component> tooltip, @Nonnull TooltipFlag flagIn) {
        RefractionTooltips.simpleName(this, tooltip);
    }

    @Override
    public boolean handleBeam(@Nonnull Level world, @Nonnull BlockPos pos, @Nonnull Beam beam) {
        // Returns true for every beam: aesthetic ones change nothing, and others also return true
        // when the tile is missing.
        if (beam.isAesthetic()) return true;

        TileAssemblyTable te = getTE(world, pos);
        if (te != null) te.handleBeam(beam);
        return true;
    }

    @Nonnull
    @Override
    public ItemInteractionResult useItemOn(@Nonnull ItemStack heldItem, @Nonnull BlockState state, @Nonnull Level worldIn, @Nonnull BlockPos pos, @Nonnull Player playerIn, @Nonnull InteractionHand hand, @Nonnull BlockHitResult hit) {
        // An empty hand goes on to useWithoutItem; a missing table lets the item act instead.
        if (heldItem.isEmpty()) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        // interact gives PASS only on the server when the tile is missing, mapped to SKIP so the
        // item acts. sidedSuccess gives SUCCESS on the client and CONSUME on the server, and those
        // map across one to one.
        InteractionResult result = interact(heldItem, worldIn, pos, playerIn);
        if (result == InteractionResult.PASS) return ItemInteractionResult.SKIP_DEFAULT_BLOCK_INTERACTION;
        return result == InteractionResult.SUCCESS ? ItemInteractionResult.SUCCESS : ItemInteractionResult.CONSUME;
    }

    @Nonnull
    @Override
    public InteractionResult useWithoutItem(@Nonnull BlockState state, @Nonnull Level worldIn, @Nonnull BlockPos pos, @Nonnull Player playerIn, @Nonnull BlockHitResult hit) {
        return interact(ItemStack.EMPTY, worldIn, pos, playerIn);
    }

    /**
     * Shared by both hooks: with an empty hand only the take branches can run.
     */
    private InteractionResult interact(ItemStack heldItem, Level worldIn, BlockPos pos, Player playerIn) {
        // All inventory changes run on the server only; the client just reports success.
        if (!worldIn.isClientSide) {
            TileAssemblyTable table = getTE(worldIn, pos);
            if (table == null) return InteractionResult.PASS;

            // While a behaviour refuses edits, the click is still consumed with nothing changed.
            // When edits are allowed, the behaviour is cleared before any item moves.
            if (table.behavior != null) {
                boolean allowedToEdit = table.behavior.canEditItems(table.inventory, table.output, table.craftingTime);
                if (!allowedToEdit) return InteractionResult.SUCCESS;
                table.behavior = null;
            }

            // Output comes first, so a held item is never inserted while the output slot has
            // items; up to 64 are taken at once.
            if (!table.output.getStackInSlot(0).isEmpty())
                ItemHandlerHelper.giveItemToPlayer(playerIn, table.output.extractItem(0, 64, false));
            else if (!heldItem.isEmpty() && !playerIn.isShiftKeyDown()) {
                // Only one item is offered. The held stack shrinks only when it is fully accepted,
                // e.g. 5 becomes 4, and stays 5 if the inventory is full.
                ItemStack stack = heldItem.copy();
                stack.setCount(1);
                ItemStack leftOver = ItemHandlerHelper.insertItem(table.inventory, stack, false);
                if (leftOver.isEmpty()) heldItem.shrink(1);
            } else if (playerIn.isShiftKeyDown() && CapsUtils.getOccupiedSlotCount(table.inventory) > 0) {
                // Removes one item from the last occupied slot, so inputs come back in reverse
                // slot order. Sneaking with an item also lands here, not in the insert branch.
                ItemHandlerHelper.giveItemToPlayer(playerIn, table.inventory.extractItem(CapsUtils.getLastOccupiedSlot(table.inventory), 1, false));
            }
            // Runs after every server click that reaches this point, even when no branch moved an
            // item.
            table.setChanged();
            table.sync();
        }
        return InteractionResult.sidedSuccess(worldIn.isClientSide);
    }

    @Override
    public void onRemove(@Nonnull BlockState state, @Nonnull Level worldIn, @Nonnull BlockPos pos, @Nonnull BlockState newState, boolean isMoving) {
        // Drops only when the block is really replaced, not when only this block's state changes.
        if (!state.is(newState.getBlock())) {
            TileAssemblyTable table = getTE(worldIn, pos);
            if (table != null) {
                // Items drop at the block's corner coordinates, inputs first, then output.
                for (ItemStack stack : CapsUtils.getListOfItems(table.inventory)) {
                    Containers.dropItemStack(worldIn, pos.getX(), pos.getY(), pos.getZ(), stack);
                }
                for (ItemStack stack : CapsUtils.getListOfItems(table.output)) {
                    Containers.dropItemStack(worldIn, pos.getX(), pos.getY(), pos.getZ(), stack);
                }
            }
        }

        // Called after the drops, since the base removal clears the block entity the items are
        // read from.
        super.onRemove(state, worldIn, pos, newState, isMoving);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(@Nonnull BlockPos pos, @Nonnull BlockState state) {
        return new TileAssemblyTable(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(@Nonnull Level level, @Nonnull BlockState state, @Nonnull BlockEntityType<T> type) {
        // A ticker is given only for the assembly table type, and its tile is cast to
        // MultipleBeamTile.
        return type == ModBlockEntities.ASSEMBLY_TABLE.get() ? (lvl, pos, st, be) -> MultipleBeamTile.tick(lvl, pos, st, (MultipleBeamTile)be) : null;
    }
}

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
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.BlockGetter;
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
import net.minecraftforge.items.ItemHandlerHelper;

public class BlockAssemblyTable extends Block implements EntityBlock, ILightSink {

    public BlockAssemblyTable() {
        super(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60978_(1).m_60918_(SoundType.f_56743_).m_60955_());
    }

    @Nullable
    private TileAssemblyTable getTE(Level world, BlockPos pos) {
        BlockEntity te = world.m_7702_(pos);
        return (te instanceof TileAssemblyTable) ? (TileAssemblyTable) te : null;
    }

    @Override
    public void m_5871_(@Nonnull ItemStack stack, @Nullable BlockGetter world, @Nonnull List<Component> tooltip, @Nonnull TooltipFlag flagIn) {
        RefractionTooltips.simpleName(this, tooltip);
    }

    @Override
    public boolean handleBeam(@Nonnull Level world, @Nonnull BlockPos pos, @Nonnull Beam beam) {
        // Aesthetic beams are absorbed with no effect. Every beam is reported as handled, even
        // with no table present.
        if (beam.isAesthetic()) return true;

        TileAssemblyTable te = getTE(world, pos);
        if (te != null) te.handleBeam(beam);
        return true;
    }

    @Nonnull
    @Override
    public InteractionResult m_6227_(@Nonnull BlockState state, @Nonnull Level worldIn, @Nonnull BlockPos pos, @Nonnull Player playerIn, @Nonnull InteractionHand hand, @Nonnull BlockHitResult hit) {
        ItemStack heldItem = playerIn.m_21120_(hand);
        if (!worldIn.f_46443_) {
            TileAssemblyTable table = getTE(worldIn, pos);
            if (table == null) return InteractionResult.PASS;

            // While a behavior blocks editing, the click is consumed and nothing changes.
            // Otherwise the behavior is dropped before the items change.
            if (table.behavior != null) {
                boolean allowedToEdit = table.behavior.canEditItems(table.inventory, table.output, table.craftingTime);
                if (!allowedToEdit) return InteractionResult.SUCCESS;
                table.behavior = null;
            }

            // Priority: take the output first (up to 64), else insert one held item, else a
            // sneaking player takes one from the last filled slot.
            if (!table.output.getStackInSlot(0).m_41619_())
                ItemHandlerHelper.giveItemToPlayer(playerIn, table.output.extractItem(0, 64, false));
            else if (!heldItem.m_41619_() && !playerIn.m_6144_()) {
                ItemStack stack = heldItem.m_41777_();
                stack.m_41764_(1);
                ItemStack insert = ItemHandlerHelper.insertItem(table.inventory, stack, false);
                // The held stack shrinks only when the single copy fit completely, so a full
                // inventory costs the player nothing.
                if (insert.m_41619_()) heldItem.m_41774_(1);
            } else if (playerIn.m_6144_() && CapsUtils.getOccupiedSlotCount(table.inventory) > 0) {
                ItemHandlerHelper.giveItemToPlayer(playerIn, table.inventory.extractItem(CapsUtils.getLastOccupiedSlot(table.inventory), 1, false));
            }
            // This runs even when no branch changed anything.
            table.m_6596_();
            table.sync();
        }
        return InteractionResult.m_19078_(worldIn.f_46443_);
    }

    @Override
    public void m_6810_(@Nonnull BlockState state, @Nonnull Level worldIn, @Nonnull BlockPos pos, @Nonnull BlockState newState, boolean isMoving) {
        // Contents drop only when the new state belongs to a different block, so same-block state
        // changes keep the inventory.
        if (!state.m_60713_(newState.m_60734_())) {
            TileAssemblyTable table = getTE(worldIn, pos);
            if (table != null) {
                for (ItemStack stack : CapsUtils.getListOfItems(table.inventory)) {
                    Containers.m_18992_(worldIn, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), stack);
                }
                for (ItemStack stack : CapsUtils.getListOfItems(table.output)) {
                    Containers.m_18992_(worldIn, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), stack);
                }
            }
        }

        super.m_6810_(state, worldIn, pos, newState, isMoving);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(@Nonnull BlockPos pos, @Nonnull BlockState state) {
        return new TileAssemblyTable(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(@Nonnull Level level, @Nonnull BlockState state, @Nonnull BlockEntityType<T> type) {
        // Only the assembly table type gets a ticker. The cast assumes that block entity is a
        // MultipleBeamTile.
        return type == ModBlockEntities.ASSEMBLY_TABLE.get() ? (lvl, pos, st, be) -> MultipleBeamTile.tick(lvl, pos, st, (MultipleBeamTile)be) : null;
    }
}

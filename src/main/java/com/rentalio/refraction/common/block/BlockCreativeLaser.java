/*
 * Places a creative laser whose TileCreativeLaser block entity is ticked through its static tick
 * method. On placement the placer is recorded through IBeamOwner.stamp. Facing comes from the
 * placer's pitch for vertical aims and otherwise from their horizontal direction. The block gives
 * off full light in every state and declares itself immune to beams at every position.
 */
package com.rentalio.refraction.common.block;

import com.rentalio.refraction.api.RefractionTooltips;
import com.rentalio.refraction.api.beam.IBeamImmune;
import com.rentalio.refraction.api.beam.IBeamOwner;
import com.rentalio.refraction.common.tile.TileCreativeLaser;
import com.rentalio.refraction.init.ModBlockEntities;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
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

public class BlockCreativeLaser extends Block implements EntityBlock, IBeamImmune {

    /**
     * The owner is stamped after the normal placement logic. A null placer, such as a block not
     * placed by a living entity, is passed on as is.
     */
    @Override
    public void setPlacedBy(@Nonnull Level level, @Nonnull BlockPos pos, @Nonnull BlockState state,
                        @Nullable LivingEntity placer, @Nonnull ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        IBeamOwner.stamp(level, pos, placer);
    }

    public static final DirectionProperty FACING = BlockStateProperties.FACING;

    public BlockCreativeLaser() {
        // Light level 15 is returned whatever the state, so the block always gives off maximum
        // light.
        super(BlockBehaviour.Properties.of()
            .mapColor(MapColor.METAL)
            .strength(1.0f)
            .sound(SoundType.METAL)
            .noOcclusion()
            .randomTicks()
            .lightLevel(state -> 15));

        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    @Override
    public void appendHoverText(@Nonnull ItemStack stack, @Nonnull Item.TooltipContext context, @Nonnull List<Component> tooltip, @Nonnull TooltipFlag flag) {
        RefractionTooltips.simpleName(this, tooltip);
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // A pitch of 60 (looking down) gives UP and -60 (looking up) gives DOWN. Exactly ±45,
        // anything in between, or no player falls back to the horizontal opposite.
        Player placer = context.getPlayer();
        if (placer != null) {
            float pitch = placer.getXRot();
            if (pitch > 45) return defaultBlockState().setValue(FACING, Direction.UP);
            if (pitch < -45) return defaultBlockState().setValue(FACING, Direction.DOWN);
        }
        return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(@Nonnull BlockPos pos, @Nonnull BlockState state) {
        return new TileCreativeLaser(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(@Nonnull Level level, @Nonnull BlockState state, @Nonnull BlockEntityType<T> type) {
        // Only the creative laser entity type gets a ticker; any other type gets null.
        return type == ModBlockEntities.CREATIVE_LASER.get()
            ? (lvl, pos, st, be) -> TileCreativeLaser.tick(lvl, pos, st, (TileCreativeLaser) be)
            : null;
    }

    @Override
    public boolean isImmune(@Nonnull Level world, @Nonnull BlockPos pos) {
        // Immune at every position regardless of world state.
        return true;
    }
}

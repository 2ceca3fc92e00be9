/*
 * Places an electric laser whose TileElectricLaser block entity is ticked through its static tick
 * method and holds a DualEnergyStorage. Placement stamps the placer as owner and picks facing from
 * pitch or horizontal direction. Comparators read the stored energy fraction on a 0 to 15 scale.
 * The block emits sound only while the tile exists and can fire, and it declares itself immune to
 * beams.
 */
package com.rentalio.refraction.common.block;

import com.rentalio.refraction.api.RefractionTooltips;
import com.rentalio.refraction.api.beam.IBeamImmune;
import com.rentalio.refraction.api.beam.IBeamOwner;
import com.rentalio.refraction.api.soundmanager.ISoundEmitter;
import com.rentalio.refraction.common.caps.DualEnergyStorage;
import com.rentalio.refraction.common.tile.TileElectricLaser;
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

public class BlockElectricLaser extends Block implements EntityBlock, IBeamImmune, ISoundEmitter {

    @Override
    public void setPlacedBy(@Nonnull Level level, @Nonnull BlockPos pos, @Nonnull BlockState state,
                        @Nullable LivingEntity placer, @Nonnull ItemStack stack) {
        // The owner is stamped after the normal placement logic, with a possibly null placer
        // passed through.
        super.setPlacedBy(level, pos, state, placer, stack);
        IBeamOwner.stamp(level, pos, placer);
    }

    public static final DirectionProperty FACING = BlockStateProperties.FACING;

    public BlockElectricLaser() {
        // Constant light level 13 in every state.
        super(BlockBehaviour.Properties.of()
            .mapColor(MapColor.METAL)
            .strength(1.0f)
            .sound(SoundType.METAL)
            .noOcclusion()
            .randomTicks()
            .lightLevel(state -> 13));

        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    @Nullable
    private TileElectricLaser getTE(Level world, BlockPos pos) {
        // Null when the position holds no TileElectricLaser, so the comparator and sound checks
        // treat that as empty or silent.
        BlockEntity be = world.getBlockEntity(pos);
        return be instanceof TileElectricLaser ? (TileElectricLaser) be : null;
    }

    @Override
    public void appendHoverText(@Nonnull ItemStack stack, @Nonnull Item.TooltipContext context, @Nonnull List<Component> tooltip, @Nonnull TooltipFlag flag) {
        RefractionTooltips.simpleName(this, tooltip);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // A pitch above 45 faces UP and below -45 faces DOWN. Exactly ±45, anything in between, or
        // no player uses the opposite of the horizontal direction.
        Player placer = context.getPlayer();
        if (placer != null) {
            float pitch = placer.getXRot();
            if (pitch > 45) return defaultBlockState().setValue(FACING, Direction.UP);
            if (pitch < -45) return defaultBlockState().setValue(FACING, Direction.DOWN);
        }
        return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public boolean hasAnalogOutputSignal(@Nonnull BlockState state) {
        // Always enabled so comparators call getAnalogOutputSignal below.
        return true;
    }

    // Comparator output scales with the stored energy fraction
    @Override
    public int getAnalogOutputSignal(@Nonnull BlockState state, @Nonnull Level level, @Nonnull BlockPos pos) {
        TileElectricLaser te = getTE(level, pos);
        if (te == null) {
            // With no tile the comparator reads 0.
            return 0;
        }
        DualEnergyStorage energy = te.energy;
        // Uses floating-point division and truncates the result. For example, 5000 of 10000 gives
        // 0.5 × 15 = 7.5, which becomes 7. Only a full store reaches 15.
        return (int) ((double) energy.getEnergyStored() / energy.getMaxEnergyStored() * 15);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(@Nonnull BlockPos pos, @Nonnull BlockState state) {
        return new TileElectricLaser(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(@Nonnull Level level, @Nonnull BlockState state, @Nonnull BlockEntityType<T> type) {
        // Only the electric laser entity type gets a ticker, and on both sides since the level is
        // not checked.
        return type == ModBlockEntities.ELECTRIC_LASER.get()
            ? (lvl, pos, st, be) -> TileElectricLaser.tick(lvl, pos, st, (TileElectricLaser) be)
            : null;
    }

    @Override
    public boolean shouldEmit(@Nonnull Level world, @Nonnull BlockPos pos) {
        // Emits only while a tile exists and reports it can fire.
        TileElectricLaser te = getTE(world, pos);
        return te != null && te.canFire();
    }

    @Override
    public boolean isImmune(@Nonnull Level world, @Nonnull BlockPos pos) {
        // Immune at every position regardless of state or energy.
        return true;
    }
}

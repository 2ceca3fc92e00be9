/*
 * Block entity that, on every tick while it gets no redstone power, spawns a white beam from its
 * block centre along its FACING direction, tagged with a stored owner UUID. The owner is set
 * through setBeamOwner, persisted by saveAdditional through IBeamOwner.save, and restored by
 * loadAdditional, so beams keep their owner after a reload.
 */
package com.rentalio.refraction.common.tile;

import com.rentalio.refraction.api.PosUtils;
import com.rentalio.refraction.api.beam.Beam;
import com.rentalio.refraction.api.beam.EffectTracker;
import com.rentalio.refraction.api.beam.IBeamOwner;
import com.rentalio.refraction.init.ModBlockEntities;

import java.awt.Color;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;

public class TileCreativeLaser extends BlockEntity implements IBeamOwner {

    /**
     * Null until an owner is assigned or loaded, and then passed to each beam as is.
     */
    @Nullable
    private UUID beamOwner;

    public TileCreativeLaser(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CREATIVE_LASER.get(), pos, state);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, TileCreativeLaser tile) {
        // Skips a stale entity that is no longer the one stored at pos, such as after the block
        // was replaced.
        if (level.getBlockEntity(pos) != tile) return;
        // Any power stops the beam: either a neighbour signal or a strongest neighbour signal
        // above zero returns early.
        if (level.hasNeighborSignal(pos)) return;
        if (level.getBestNeighborSignal(pos) > 0) return;

        // Adding 0.5 starts the beam at the block centre, so pos (3, 64, -2) gives (3.5, 64.5,
        // -1.5).
        Vec3 center = new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
        Direction face = state.getValue(BlockStateProperties.FACING);
        // A new beam is built and spawned on each unpowered tick, carrying the current owner.
        new Beam(level, center, PosUtils.getVecFromFacing(face), EffectTracker.getEffect(Color.WHITE))
                .setOwner(tile.beamOwner)
                .spawn();
    }

    @Override
    @Nullable
    public UUID getBeamOwner() {
        return beamOwner;
    }

    @Override
    public void setBeamOwner(@Nullable UUID owner) {
        this.beamOwner = owner;
        // Marks the entity dirty so that the new owner is written out on the next save.
        setChanged();
    }

    @Override
    protected void saveAdditional(@Nonnull CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        IBeamOwner.save(tag, beamOwner);
    }

    @Override
    public void loadAdditional(@Nonnull CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        this.beamOwner = IBeamOwner.load(tag);
    }
}

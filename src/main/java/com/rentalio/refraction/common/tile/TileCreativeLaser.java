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
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;

public class TileCreativeLaser extends BlockEntity implements IBeamOwner {

    @Nullable
    private UUID beamOwner;

    public TileCreativeLaser(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CREATIVE_LASER.get(), pos, state);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, TileCreativeLaser tile) {
        if (level.m_7702_(pos) != tile) return;
        if (level.m_276867_(pos)) return;
        if (level.m_277086_(pos) > 0) return;

        Vec3 center = new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
        Direction face = state.m_61143_(BlockStateProperties.f_61372_);
        Vec3 vec = PosUtils.getVecFromFacing(face);
        new Beam(level, center, vec, EffectTracker.getEffect(Color.WHITE))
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
        m_6596_();
    }

    @Override
    protected void m_183515_(@Nonnull CompoundTag tag) {
        super.m_183515_(tag);
        IBeamOwner.save(tag, beamOwner);
    }

    @Override
    public void m_142466_(@Nonnull CompoundTag tag) {
        super.m_142466_(tag);
        this.beamOwner = IBeamOwner.load(tag);
    }
}

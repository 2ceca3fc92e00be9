package com.rentalio.refraction.common.entity;

import com.rentalio.refraction.api.beam.Effect;
import com.rentalio.refraction.api.beam.EffectTracker;

import java.awt.Color;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The photon cannon's shot. It flies straight and, where it hits a block or a living entity,
 * runs the beam effect of its colour.
 */
public class EntityPlasma extends Entity {

    /** Packed ARGB colour, synced so the client draws it. */
    private static final EntityDataAccessor<Integer> COLOR = SynchedEntityData.defineId(EntityPlasma.class, EntityDataSerializers.INT);

    /** Ticks before a shot that hit nothing fades. */
    private static final int LIFE = 100;

    /** The shooter, never hit by its own shot. */
    @Nullable
    private UUID owner;

    public EntityPlasma(EntityType<? extends EntityPlasma> type, Level level) {
        super(type, level);
    }

    /**
     * Starts the shot at the shooter's eyes, flying where it looks.
     */
    public EntityPlasma shoot(Entity shooter, Color color, double speed) {
        owner = shooter.getUUID();
        entityData.set(COLOR, color.getRGB());
        setPos(shooter.getEyePosition());
        setDeltaMovement(shooter.getLookAngle().scale(speed));
        return this;
    }

    public Color getColor() {
        return new Color(entityData.get(COLOR), true);
    }

    /** Taken off the vertical motion every tick. */
    protected double gravity() {
        return 0;
    }

    /**
     * Acts on the cell hit and the cell in front of it.
     */
    protected void land(BlockPos hit, BlockPos front) {
        Effect effect = EffectTracker.getEffect(getColor());
        effect.run(level(), hit);
        effect.run(level(), front);
    }

    @Override
    public void tick() {
        baseTick();
        Vec3 from = position();
        Vec3 to = from.add(getDeltaMovement());
        if (!level().isClientSide) {
            BlockHitResult block = level().clip(new ClipContext(from, to, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, this));
            if (block.getType() != HitResult.Type.MISS) to = block.getLocation();
            List<Entity> struck = level().getEntities(this, getBoundingBox().expandTowards(to.subtract(from)),
                    e -> e instanceof LivingEntity && !e.getUUID().equals(owner));
            if (!struck.isEmpty()) {
                BlockPos pos = struck.get(0).blockPosition();
                land(pos, pos.above());
                discard();
                return;
            }
            if (block.getType() != HitResult.Type.MISS) {
                land(block.getBlockPos(), block.getBlockPos().relative(block.getDirection()));
                discard();
                return;
            }
            if (tickCount > LIFE) discard();
        }
        setPos(to);
        setDeltaMovement(getDeltaMovement().subtract(0, gravity(), 0));
    }

    @Override
    protected void defineSynchedData(@Nonnull SynchedEntityData.Builder builder) {
        builder.define(COLOR, 0xFFFFFFFF);
    }

    @Override
    protected void readAdditionalSaveData(@Nonnull CompoundTag tag) {
        entityData.set(COLOR, tag.getInt("color"));
    }

    @Override
    protected void addAdditionalSaveData(@Nonnull CompoundTag tag) {
        tag.putInt("color", entityData.get(COLOR));
    }
}

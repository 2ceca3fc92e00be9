package com.rentalio.refraction.common.entity;

import javax.annotation.Nonnull;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The laser pen's dot. It sits on the block face the pen points at and fades a few ticks after
 * the pen stops pointing it.
 */
public class EntityLaserPointer extends Entity {

    /** The axis of the face the dot sits on: 0 = X, 1 = Y, 2 = Z. */
    public static final EntityDataAccessor<Byte> AXIS_HIT = SynchedEntityData.defineId(EntityLaserPointer.class, EntityDataSerializers.BYTE);

    /** Ticks the dot stays after it was last pointed. */
    private static final int LIFE = 3;

    private int life = LIFE;

    public EntityLaserPointer(EntityType<? extends EntityLaserPointer> type, Level level) {
        super(type, level);
    }

    /**
     * Moves the dot onto the face hit and keeps it alive.
     */
    public void point(BlockHitResult hit) {
        setPos(hit.getLocation());
        entityData.set(AXIS_HIT, (byte) hit.getDirection().getAxis().ordinal());
        life = LIFE;
    }

    @Override
    public void tick() {
        // The server removes it; the client follows.
        if (!level().isClientSide && --life < 0) discard();
    }

    @Override
    protected void defineSynchedData(@Nonnull SynchedEntityData.Builder builder) {
        builder.define(AXIS_HIT, (byte) 1);
    }

    @Override
    protected void readAdditionalSaveData(@Nonnull CompoundTag tag) {
    }

    @Override
    protected void addAdditionalSaveData(@Nonnull CompoundTag tag) {
    }
}

package com.rentalio.refraction.common.entity;

import com.rentalio.refraction.api.beam.Effect;
import com.rentalio.refraction.api.beam.EffectTracker;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * A thrown grenade: falls like a thrown item and, where it lands, runs the beam effect of its
 * colour on every cell around.
 */
public class EntityGrenade extends EntityPlasma {

    /** Cells up to this far from where it lands, on each axis, take the effect. */
    private static final int RADIUS = 2;

    public EntityGrenade(EntityType<? extends EntityGrenade> type, Level level) {
        super(type, level);
    }

    @Override
    protected double gravity() {
        return 0.05;
    }

    @Override
    protected void land(BlockPos hit, BlockPos front) {
        Effect effect = EffectTracker.getEffect(getColor());
        for (BlockPos cell : BlockPos.betweenClosed(front.offset(-RADIUS, -RADIUS, -RADIUS), front.offset(RADIUS, RADIUS, RADIUS))) {
            effect.run(level(), cell.immutable());
        }
    }
}

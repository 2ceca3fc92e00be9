/*
 * Gives cats and ocelots a goal to chase laser pointer dots. The singleton registers itself on the
 * NeoForge event bus when it is built. On each server-side entity join, a cat or ocelot gets a
 * chase goal at priority 3 and speed 1.2, unless it already has one. The goal locks onto the
 * nearest dot near the mob and keeps it while the dot is alive and within 16 blocks. Every tick it
 * faces the dot, and it asks for a new path every 5 ticks.
 */
package com.rentalio.refraction.common.core;

import com.rentalio.refraction.common.entity.EntityLaserPointer;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.entity.animal.Ocelot;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/**
 * Makes cats and ocelots chase laser pointer dots.
 *
 * <p>A {@link ChaseLaserPointerGoal} is added to cats/ocelots on {@link EntityJoinLevelEvent}.</p>
 */
public class CatChaseHandler {

    /**
     * Building this instance is what registers the handler, so nothing listens until this class is
     * initialised.
     */
    public static final CatChaseHandler INSTANCE = new CatChaseHandler();

    private CatChaseHandler() {
        NeoForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void spawn(EntityJoinLevelEvent event) {
        // Goals are added only on the server side, and client-side copies of the entities are
        // skipped.
        if (event.getLevel().isClientSide) return;

        if (event.getEntity() instanceof Cat cat) addGoal(cat);
        else if (event.getEntity() instanceof Ocelot ocelot) addGoal(ocelot);
    }

    private static void addGoal(PathfinderMob mob) {
        // Scans the existing goals so that a mob joining a level again does not collect a second
        // chase goal.
        for (WrappedGoal wrapped : mob.goalSelector.getAvailableGoals()) {
            if (wrapped.getGoal() instanceof ChaseLaserPointerGoal) return; // already has one
        }
        mob.goalSelector.addGoal(3, new ChaseLaserPointerGoal(mob, 1.2D));
    }

    public static class ChaseLaserPointerGoal extends Goal {

        private static final double RANGE = 16.0D;
        private static final int REPATH_INTERVAL = 5;

        private final PathfinderMob mob;
        private final double speed;
        private EntityLaserPointer dot;
        private int repathCooldown;

        public ChaseLaserPointerGoal(PathfinderMob mob, double speed) {
            this.mob = mob;
            this.speed = speed;
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            this.dot = nearestDot();
            return this.dot != null;
        }

        @Override
        public boolean canContinueToUse() {
            // Compares squared distances against 16 * 16 = 256 to avoid a square root. The search
            // in nearestDot uses an inflated box, and its corners lie farther than 16 blocks. A
            // dot found there fails this check on the next test, so the goal stops.
            return this.dot != null && this.dot.isAlive() && this.mob.distanceToSqr(this.dot) <= RANGE * RANGE;
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public void start() {
            // Starting at 0 makes the first tick decrement to -1, which asks for a path at once
            // instead of waiting 5 ticks.
            this.repathCooldown = 0;
        }

        @Override
        public void stop() {
            this.dot = null;
            this.mob.getNavigation().stop();
        }

        @Override
        public void tick() {
            if (this.dot == null) return;
            this.mob.getLookControl().setLookAt(this.dot.getX(), this.dot.getY(), this.dot.getZ());
            // Example: after start, paths are requested on ticks 1, 6, 11 and so on. The look
            // target is still updated every tick in between.
            if (--this.repathCooldown <= 0) {
                this.repathCooldown = REPATH_INTERVAL;
                this.mob.getNavigation().moveTo(this.dot.getX(), this.dot.getY(), this.dot.getZ(), this.speed);
            }
        }

        private EntityLaserPointer nearestDot() {
            // The box is the mob's bounding box grown by 16 on every side, so candidates are not
            // limited to a true 16-block sphere.
            List<EntityLaserPointer> dots = this.mob.level().getEntitiesOfClass(EntityLaserPointer.class, this.mob.getBoundingBox().inflate(RANGE));
            EntityLaserPointer best = null;
            // With no dots in the box the loop never runs and null is returned, so canUse reports
            // false. On equal distances the strict < keeps the first dot found.
            double bestSq = Double.MAX_VALUE;
            for (EntityLaserPointer candidate : dots) {
                double distSq = this.mob.distanceToSqr(candidate);
                if (distSq < bestSq) {
                    bestSq = distSq;
                    best = candidate;
                }
            }
            return best;
        }
    }
}

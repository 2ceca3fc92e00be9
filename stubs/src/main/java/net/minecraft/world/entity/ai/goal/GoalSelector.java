// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Each tick: stops running goals that may not continue (or whose flags are disabled), then starts
 * goals that can be used, when each of their flags is free or held by a goal of lower priority
 * (higher number) that may be interrupted; then ticks the running goals (those not needing every
 * tick, every second tick).
 */
public class GoalSelector {
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
    private final EnumSet<Goal.Flag> disabledFlags = EnumSet.noneOf(Goal.Flag.class);
    private int tickCount;

    public void addGoal(int priority, Goal goal) {
        availableGoals.add(new WrappedGoal(priority, goal));
    }

    public Set<WrappedGoal> getAvailableGoals() {
        return availableGoals;
    }

    private boolean usesDisabledFlag(WrappedGoal w) {
        for (Goal.Flag f : w.getFlags()) if (disabledFlags.contains(f)) return true;
        return false;
    }

    private boolean flagsFree(WrappedGoal w) {
        for (Goal.Flag f : w.getFlags()) {
            WrappedGoal holder = lockedFlags.get(f);
            if (holder != null && holder != w && !holder.canBeReplacedBy(w)) return false;
        }
        return true;
    }

    public void tick() {
        tickCount++;
        for (WrappedGoal w : availableGoals) {
            if (w.isRunning() && (usesDisabledFlag(w) || !w.canContinueToUse())) w.stop();
        }
        lockedFlags.values().removeIf(w -> !w.isRunning());
        for (WrappedGoal w : availableGoals) {
            if (w.isRunning() || usesDisabledFlag(w) || !flagsFree(w) || !w.canUse()) continue;
            for (Goal.Flag f : w.getFlags()) {
                WrappedGoal old = lockedFlags.get(f);
                if (old != null && old != w) old.stop();
                lockedFlags.put(f, w);
            }
            w.start();
        }
        lockedFlags.values().removeIf(w -> !w.isRunning());
        tickRunningGoals(false);
    }

    public void tickRunningGoals(boolean all) {
        for (WrappedGoal w : availableGoals) {
            if (w.isRunning() && (all || w.requiresUpdateEveryTick() || tickCount % 2 == 0)) w.tick();
        }
    }
}

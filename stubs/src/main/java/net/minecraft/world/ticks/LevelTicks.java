// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.world.ticks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;

/** The pending ticks of one level. One tick per position and type is pending at a time. */
public class LevelTicks<T> implements LevelTickAccess<T> {
    private record Key(BlockPos pos, Object type) {
    }

    private final PriorityQueue<ScheduledTick<T>> queue = new PriorityQueue<>(
            Comparator.<ScheduledTick<T>>comparingLong(ScheduledTick::triggerTick).thenComparingLong(ScheduledTick::subTickOrder));
    private final Set<Key> pending = new HashSet<>();
    private final Set<Key> running = new HashSet<>();

    @Override
    public void schedule(ScheduledTick<T> tick) {
        if (pending.add(new Key(tick.pos(), tick.type()))) queue.add(tick);
    }

    @Override
    public boolean hasScheduledTick(BlockPos pos, T type) { return pending.contains(new Key(pos, type)); }

    @Override
    public boolean willTickThisTick(BlockPos pos, T type) { return running.contains(new Key(pos, type)); }

    @Override
    public int count() { return queue.size(); }

    /** Runs, in order, up to maxAllowedTicks ticks that are due at gameTime. */
    public void tick(long gameTime, int maxAllowedTicks, BiConsumer<BlockPos, T> ticker) {
        List<ScheduledTick<T>> due = new ArrayList<>();
        while (!queue.isEmpty() && queue.peek().triggerTick() <= gameTime && due.size() < maxAllowedTicks) {
            ScheduledTick<T> t = queue.poll();
            Key k = new Key(t.pos(), t.type());
            pending.remove(k);
            running.add(k);
            due.add(t);
        }
        try {
            for (ScheduledTick<T> t : due) {
                running.remove(new Key(t.pos(), t.type()));
                ticker.accept(t.pos(), t.type());
            }
        } finally {
            running.clear();
        }
    }
}

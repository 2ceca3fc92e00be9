// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.world.ticks;

import net.minecraft.core.BlockPos;

/** Tick lists that drop whatever is scheduled on them. */
public class BlackholeTickAccess {
    public static <T> LevelTickAccess<T> emptyLevelList() {
        return new LevelTickAccess<>() {
            @Override public void schedule(ScheduledTick<T> tick) {}
            @Override public boolean hasScheduledTick(BlockPos pos, T type) { return false; }
            @Override public boolean willTickThisTick(BlockPos pos, T type) { return false; }
            @Override public int count() { return 0; }
        };
    }
}

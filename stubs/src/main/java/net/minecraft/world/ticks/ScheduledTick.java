// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.world.ticks;

import net.minecraft.core.BlockPos;

/** Runs at game time triggerTick; ties run in the order they were scheduled (subTickOrder). */
public record ScheduledTick<T>(T type, BlockPos pos, long triggerTick, long subTickOrder) {
}

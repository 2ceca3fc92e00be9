// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.ticks.LevelTickAccess;
import net.minecraft.world.ticks.ScheduledTick;

public interface LevelAccessor extends LevelReader {
    LevelTickAccess<Block> getBlockTicks();

    LevelTickAccess<Fluid> getFluidTicks();

    long nextSubTickCount();

    LevelData getLevelData();

    @Nullable
    MinecraftServer getServer();

    RandomSource getRandom();

    boolean setBlock(BlockPos pos, BlockState state, int flags);

    boolean removeBlock(BlockPos pos, boolean movedByPiston);

    boolean destroyBlock(BlockPos pos, boolean dropBlock);

    void levelEvent(@Nullable Player player, int type, BlockPos pos, int data);

    default void levelEvent(int type, BlockPos pos, int data) { levelEvent(null, type, pos, data); }

    default long dayTime() { return getLevelData().getDayTime(); }

    /** The block's tick() runs delay game ticks from now, if the block is still there. */
    default void scheduleTick(BlockPos pos, Block block, int delay) {
        getBlockTicks().schedule(new ScheduledTick<>(block, pos.immutable(), getLevelData().getGameTime() + delay, nextSubTickCount()));
    }

    default void scheduleTick(BlockPos pos, Fluid fluid, int delay) {
        getFluidTicks().schedule(new ScheduledTick<>(fluid, pos.immutable(), getLevelData().getGameTime() + delay, nextSubTickCount()));
    }
}

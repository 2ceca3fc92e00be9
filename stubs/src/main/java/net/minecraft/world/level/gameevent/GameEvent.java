// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.world.level.gameevent;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

public record GameEvent(int notificationRadius) {
    public record Context(@Nullable Entity sourceEntity, @Nullable BlockState affectedState) {
        public static Context of(@Nullable Entity sourceEntity) { return new Context(sourceEntity, null); }

        public static Context of(@Nullable BlockState affectedState) { return new Context(null, affectedState); }

        public static Context of(@Nullable Entity sourceEntity, @Nullable BlockState affectedState) { return new Context(sourceEntity, affectedState); }
    }
}

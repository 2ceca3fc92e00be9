// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.world.level.storage;

public interface LevelData {
    long getGameTime();

    long getDayTime();

    default boolean isRaining() { return false; }
}

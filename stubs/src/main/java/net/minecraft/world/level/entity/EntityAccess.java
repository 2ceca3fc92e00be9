// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.world.level.entity;

/** Implemented by Entity; the bound of LevelEntityGetter. */
public interface EntityAccess {
}

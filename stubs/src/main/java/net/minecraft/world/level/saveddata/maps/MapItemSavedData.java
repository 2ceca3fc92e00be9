// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.world.level.saveddata.maps;

/** Type only: maps are stored by the level but never drawn in the stand-in. */
public class MapItemSavedData {
}

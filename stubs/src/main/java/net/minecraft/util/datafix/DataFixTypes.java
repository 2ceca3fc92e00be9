// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.util.datafix;

/** Kinds of saved data a fixer upgrades; no fixing happens here. */
public enum DataFixTypes {
    SAVED_DATA_COMMAND_STORAGE
}

// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.util;

/** A value with a stable lower-case name (used for block-state property values). */
public interface StringRepresentable {
    String getSerializedName();
}

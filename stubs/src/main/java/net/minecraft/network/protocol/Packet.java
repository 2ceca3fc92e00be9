// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.network.protocol;

/** A packet that the listener T handles. */
public interface Packet<T> {
}

// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.network.protocol.game;

/** The client's handler of game packets. */
public interface ClientGamePacketListener {
}

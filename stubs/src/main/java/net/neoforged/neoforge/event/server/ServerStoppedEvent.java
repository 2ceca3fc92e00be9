// Stand-in for NeoForge 21.1: not served here; only what the mod calls.
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;

/** Fired on NeoForge.EVENT_BUS once the server has stopped (ServerLifecycleHooks.handleServerStopped). */
public class ServerStoppedEvent extends ServerLifecycleEvent {
    public ServerStoppedEvent(MinecraftServer server) {
        super(server);
    }
}

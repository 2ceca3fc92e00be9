// Stand-in for NeoForge 21.1: not served here; only what the mod calls.
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;

/** Fired on NeoForge.EVENT_BUS once the server has started (ServerLifecycleHooks.handleServerStarted). */
public class ServerStartedEvent extends ServerLifecycleEvent {
    public ServerStartedEvent(MinecraftServer server) {
        super(server);
    }
}

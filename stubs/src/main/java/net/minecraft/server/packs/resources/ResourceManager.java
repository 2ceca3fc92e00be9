// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.server.packs.resources;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/** Finds resources by location (for the client, "assets/<namespace>/<path>"). */
@FunctionalInterface
public interface ResourceManager {
    Optional<Resource> getResource(ResourceLocation location);
}

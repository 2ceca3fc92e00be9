// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.server.packs;

/** A source of resources (the stand-in reads the class path). */
public interface PackResources {
    String packId();
}

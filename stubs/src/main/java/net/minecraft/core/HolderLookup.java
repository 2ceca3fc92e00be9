// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.core;

public interface HolderLookup<T> {
    /** Access to the registries (a RegistryAccess is one). */
    interface Provider {
    }
}

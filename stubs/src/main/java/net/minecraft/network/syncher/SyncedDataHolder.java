// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.network.syncher;

/** What owns synched data (an entity); told when a value changes. */
public interface SyncedDataHolder {
    default void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {
    }
}

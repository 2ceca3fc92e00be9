// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.core;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/** A registry whose lookups of unknown ids answer its default entry (e.g. air). */
public interface DefaultedRegistry<T> extends Registry<T> {
    ResourceLocation getDefaultKey();

    @Override
    ResourceLocation getKey(T value);

    @Override
    T get(@Nullable ResourceLocation id);
}
